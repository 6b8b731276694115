/*
 * Moshi goes through the plain LocationJson holder: toJson copies six fields into it, and fromJson
 * builds a new Location from them.
 */
package at.altetor.wave.api

import android.location.Location
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Moshi adapter for [Location], with the keys that commons.utils.LocationJsonAdapter uses for Gson.
 */
class AndroidLocationAdapter {

    class LocationJson(val provider: String?, val latitude: Double, val longitude: Double,
                       val time: Long, val altitude: Double, val accuracy: Float)

    @ToJson
    fun toJson(src: Location) = LocationJson(src.provider, src.latitude, src.longitude, src.time, src.altitude, src.accuracy)

    /**
     * Location fields not held in LocationJson, such as speed and bearing, are lost in a round
     * trip.
     */
    @FromJson
    fun fromJson(json: LocationJson) = Location(json.provider).apply {
        latitude = json.latitude
        longitude = json.longitude
        time = json.time
        altitude = json.altitude
        accuracy = json.accuracy
    }
}
