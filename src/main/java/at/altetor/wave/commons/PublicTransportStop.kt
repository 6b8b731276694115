/*
 * Stop place whose name and coordinates come from its own constructor values, so Place.location,
 * which reads the overridden properties, uses them; departures are grouped per TransitLine.
 */
package at.altetor.wave.commons

class PublicTransportStop (
        private val stopName: String,
        private val stopLatitude: Double,
        private val stopLongitude: Double,
        private val relatedLines: String? = null) : Place(stopName, stopLatitude, stopLongitude) {

    /**
     * These read the private constructor values, not the fields of Place.
     */
    override val name: String
        get() = stopName

    override val latitude: Double
        get() = stopLatitude

    override val longitude: Double
        get() = stopLongitude

    override val icon: String
        get() = "publicTransport"

    /**
     * A null relatedLines gives an empty string.
     */
    override fun subString(): String = relatedLines ?: ""

    var label: String? = null
    var departures: MutableList<TransitLine>? = null
}
