/*
 * Describes one line at a stop: its naming, direction, flags and departures.
 */
package at.altetor.wave.feature.public_transport.model

data class Line(
    val name: String,
    var towards: String,
    val direction: String,
    val richtungsId: String,
    val barrierFree: Boolean,
    val realtimeSupported: Boolean,
    val trafficjam: Boolean,
    val type: String,
    val lineId: Int,
    val departures: DepartureWrapper
)
