/*
 * Describes a bike station as a Place, with counts mapped from JSON field names through Moshi
 * annotations.
 */
package at.altetor.wave.commons

import com.squareup.moshi.Json

class CityBike(name: String,
               latitude: Double,
               longitude: Double
) : Place(name, latitude, longitude) {

    @field:Json(name = "free_bikes")
    var freeBikes: Int = 0

    @field:Json(name = "empty_slots")
    var freeBoxes: Int = 0

    var extra: Map<String, String>? = null

    /**
     * Reads the slots entry from extra and returns 0 only when extra is null.
     */
    fun getBoxes(): Int {
        return if (extra == null) 0 else extra!!["slots"]!!.toInt()
    }

    override fun subString(): String {
        return "Bikes: $freeBikes Freie Boxen: $freeBoxes"
    }

    override val icon: String
        get() = "bike"
}
