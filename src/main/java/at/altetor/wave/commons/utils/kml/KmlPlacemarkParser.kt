/*
 * A single pass over the pull parser's events fills placemarkMap. A Placemark start tag opens
 * fresh properties, the name, description and coordinates tags inside it fill them, and the
 * Placemark end tag stores one KmlPlacemark.
 */
package at.altetor.wave.commons.utils.kml

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.kml.KmlPlacemark
import com.google.maps.android.kml.KmlPoint
import org.xmlpull.v1.XmlPullParser

/**
 * Reads the Placemarks of a KML document: name and description as properties, and a Point's
 * "lng,lat[,alt]" coordinates as its geometry (placemarks without a Point get none).
 */
class KmlPlacemarkParser(private val parser: XmlPullParser) {

    /**
     * Only the keys are used, and every value is null.
     */
    val placemarkMap = HashMap<KmlPlacemark, Any?>()

    fun parse() {
        var properties: HashMap<String, String>? = null
        var point: KmlPoint? = null
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                when (parser.name) {
                    "Placemark" -> { properties = HashMap(); point = null }
                    "name", "description" -> properties?.put(parser.name, parser.nextText().trim())
                    "coordinates" -> properties?.let {
                        // KML lists longitude first, so "16.37,48.21" gives LatLng(48.21, 16.37).
                        // Fewer than two parts, or a non-number, throws.
                        val parts = parser.nextText().trim().split(",")
                        point = KmlPoint(LatLng(parts[1].trim().toDouble(), parts[0].trim().toDouble()))
                    }
                }
            } else if (event == XmlPullParser.END_TAG && parser.name == "Placemark" && properties != null) {
                // Clearing properties makes name, description and coordinates tags outside a
                // Placemark be ignored until the next Placemark opens.
                placemarkMap[KmlPlacemark(point, null, null, properties)] = null
                properties = null
            }
            event = parser.next()
        }
    }
}
