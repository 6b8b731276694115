/*
 * Extension helpers for views, locations, preferences and Wit entity maps. Location helpers
 * convert between Android Location, Maps LatLng and KML point placemarks, and the map helpers read
 * the first value or first map item stored under a key.
 */
package at.altetor.wave.commons.extensions

import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import at.altetor.wave.AppConfig.Companion.Case
import at.altetor.wave.api.model.WienBotQuickReplyAdvanced
import at.altetor.wave.api.model.WitEntityValue
import at.altetor.wave.commons.WaveMapItem
import at.gv.wien.wienbot.R
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.kml.KmlPlacemark
import com.google.maps.android.kml.KmlPoint

/**
 * attachToRoot defaults to false, so the inflated view comes back unattached, with this group only
 * supplying layout params.
 */
fun ViewGroup.inflate(layoutId: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
}

fun Location.toLatLng() = LatLng(latitude, longitude)

fun Location.setLatLng(lat: Double, lng: Double) {
    latitude = lat
    longitude = lng
}

/**
 * Only Point geometries give a Location, with provider name "Wave"; any other geometry type
 * returns null.
 */
fun KmlPlacemark.toLocation() : Location? {
    val geometry = this.geometry
    if (geometry.geometryType == "Point") {
        val latLng: LatLng = (this.geometry as KmlPoint).geometryObject
        val location = Location("Wave")
        location.latitude = latLng.latitude
        location.longitude = latLng.longitude
        return location
    }
    return null
}

fun SharedPreferences.putBooleanPreference(key: String, value: Boolean) {
    with(edit()) {
        putBoolean(key, value)
        // apply writes to disk asynchronously, but the in-memory value is visible at once.
        apply()
    }
}

/**
 * Stores the whole reply in tag, where it can be read back from the view later, and shows
 * messageToShow.
 */
fun TextView.bindQuickReply(quickReplyAdvanced: WienBotQuickReplyAdvanced) {
    tag = quickReplyAdvanced
    text = quickReplyAdvanced.messageToShow
}

fun String.getArticle(form: Case, context: Context): String {
    return when (form) {
        Case.DATIVE -> {
            // Matching ignores case. For example, "Karlsplatz 1" contains "platz " and gets
            // article_on_the, while a bare "Karlsplatz" with no trailing space or comma falls
            // through to article_in_the.
            if (this.contains("platz ", true) || this.contains("platz, ", true) ||
                    this.contains("ring ", true) || this.contains("ring, ", true)) {
                context.getString(R.string.article_on_the)
            } else if (this.contains(" markt", true)) {
                context.getString(R.string.article_am)
            } else {
                context.getString(R.string.article_in_the)
            }
        }
        else -> {
            context.getString(R.string.article_der_die_das)
        }
    }
}

fun Map<String, Array<WitEntityValue>>.hasEntityValue(value: String, forKey: String) : Boolean {
    val witEntityValue = get(forKey)?.firstOrNull {
                // Matches only when the stored _entity equals the key as well as the value.
                witEntityValue -> witEntityValue._entity == forKey && witEntityValue.value == value
    }
    return witEntityValue != null
}

fun Map<String, Array<WitEntityValue>>.getFirstEntityValue(forKey: String) : String? {
    return get(forKey)?.firstOrNull()?.value
}

fun Map<String, Array<WitEntityValue>>.findFirstMapItems(key: String) : WaveMapItem? {
    // An empty mapItems list gives null, as a missing key or value does.
    return get(key)?.firstOrNull()?.mapItems?.firstOrNull()
}
