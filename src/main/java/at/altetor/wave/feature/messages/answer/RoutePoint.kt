package at.altetor.wave.feature.messages.answer

import android.location.Location

/**
 * Origin or destination of a Wiener Linien routing request: a place with coordinates, else a stop
 * name. type and value are what the trip request takes as type_origin/name_origin (or _destination).
 */
data class RoutePoint(val name: String?, val location: Location?) {
    val type: String get() = if (location != null) "coord" else "stop"
    val value: String? get() = if (location != null) "${location.longitude}:${location.latitude}:WGS84[DD.ddddd]" else name
}
