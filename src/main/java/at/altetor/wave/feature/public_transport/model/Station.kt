/*
 * Models a station with its related lines, coordinates and platforms.
 */
package at.altetor.wave.feature.public_transport.model

import android.location.Location

data class Station(val stationID: Int, val name: String, val relatedLines: String, val latitude: Double,
                   val longitude: Double, val platforms: List<Platform>) {
    /**
     * These transient fields start null and stay out of equals, hashCode, toString and copy.
     */
    @Transient
    var lines: List<String>? = null

    @Transient
    var location: Location? = null
}
