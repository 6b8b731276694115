/*
 * Named coordinate point; icon and subString default to empty for subclasses to override.
 */
package at.altetor.wave.commons

import android.location.Location

open class Place (
        open val name: String,
        open val latitude: Double,
        open val longitude: Double){

    open val icon: String = ""

    /**
     * Each read builds a fresh Location, so edits to it don't affect the Place.
     */
    val location: Location
        get(){
            val location = Location("Wave")
            location.latitude = latitude
            location.longitude = longitude
            return location
        }

    open fun subString(): String = ""
}
