/*
 * Maps one XML vehicle element with Simple XML. Each attribute and the nested model element are
 * bound to both field and constructor parameter, so the immutable data class is built through its
 * constructor.
 */
package at.altetor.wave.api.model

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Setting strict = false skips unmapped XML content. Only address_string may be missing, and then
 * it is null.
 */
@Root(strict = false)
data class Vehicle(

    @field:Attribute(name = "id")
    @param:Attribute(name = "id")
    val id: Int,

    @field:Attribute(name = "license_plate")
    @param:Attribute(name = "license_plate")
    val licensePlate: String,

    @field:Attribute(name = "address_string", required = false)
    @param:Attribute(name = "address_string", required = false)
    val addressString: String?,

    @field:Attribute(name = "fuel_status")
    @param:Attribute(name = "fuel_status")
    val fuelStatus: Int,

    @field:Attribute(name = "lat")
    @param:Attribute(name = "lat")
    val lat: Double,

    @field:Attribute(name = "lng")
    @param:Attribute(name = "lng")
    val lng: Double,

    @field:Element(name = "model")
    @param:Element(name = "model")
    val model: Model
)
