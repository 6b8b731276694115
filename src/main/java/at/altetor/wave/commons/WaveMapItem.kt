package at.altetor.wave.commons

import android.location.Location
import at.altetor.wave.commons.utils.LocationJsonAdapter
import com.google.android.gms.maps.model.LatLng
import com.google.gson.GsonBuilder

/**
 * Serialized with Gson through toJson and fromJson, so renaming a property changes its JSON key.
 */
data class WaveMapItem(
        val location: Location?,
        val title: String? = null,
        val subTitle: String? = null,
        val pinIconName: String? = null,
        var address: Address? = null,
        var formattedAddress: String? = null,
        val isCurrentLocation: Boolean = false,
        val geoJsonData: String? = null,
        val color: String? = null)
{
    /**
     * LocationJsonAdapter must be registered here and in fromJson so that Location round-trips. A
     * fresh Gson is built on every call.
     */
    fun toJson(): String {
        val gson = GsonBuilder()
                .registerTypeAdapter(Location::class.java, LocationJsonAdapter())
                .create()
        return gson.toJson(this)
    }

    /**
     * Returns null when location is null.
     */
    fun toLatLng() : LatLng? = if (location != null) LatLng(location.latitude, location.longitude) else null

    companion object Factory {
        fun fromJson(json: String): WaveMapItem {
            val gson = GsonBuilder()
                    .registerTypeAdapter(Location::class.java, LocationJsonAdapter())
                    .create()
            return gson.fromJson(json, WaveMapItem::class.java)
        }
    }
}
