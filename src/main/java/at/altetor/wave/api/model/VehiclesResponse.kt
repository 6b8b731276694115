/*
 * Reads the root vehicles element: its success and locale_code attributes and all vehicle children
 * as a list.
 */
package at.altetor.wave.api.model

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * Because the list is inline, vehicle elements sit directly under the root, with no wrapping
 * element.
 */
@Root(name = "vehicles", strict = false)
data class VehiclesResponse(

    @field:Attribute(name = "success")
    @param:Attribute(name = "success")
    val success: String,

    @field:Attribute(name = "locale_code")
    @param:Attribute(name = "locale_code")
    val localeCode: String,

    @field:ElementList(inline = true)
    @param:ElementList(inline = true)
    val vehicles: List<Vehicle>
)
