/*
 * Stand-in for the Google Directions API (maps.googleapis.com/maps/api/directions/json?origin&destination
 * &mode): computes a route along the street grid (first along the latitude, then along the longitude)
 * between origin and destination: encoded polylines of the route and its steps, distance, and duration
 * from the mode's speed. ZERO_RESULTS when origin equals destination or a point is outside the Vienna area.
 */
package at.altetor.stubs

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import com.google.maps.android.SphericalUtil

object DirectionsStub {
    private val VIENNA = LatLng(48.2082, 16.3738)
    private const val AREA_M = 40_000.0
    /** Meters per minute of each travel mode. */
    private val SPEED = mapOf("walking" to 80.0, "bicycling" to 250.0, "driving" to 400.0, "transit" to 300.0)

    private fun latLng(value: String?) = value?.split(",")?.mapNotNull { it.trim().toDoubleOrNull() }?.takeIf { it.size == 2 }?.let { LatLng(it[0], it[1]) }

    private fun text(meters: Int) = if (meters < 1000) "$meters m" else "%.1f km".format(meters / 1000.0)

    fun answer(request: StubRequest): StubResponse {
        val origin = latLng(request.param("origin"))
        val destination = latLng(request.param("destination"))
        val speed = SPEED[request.param("mode") ?: "driving"]
        if (origin == null || destination == null || speed == null) {
            return StubResponse(200, mapOf("status" to "INVALID_REQUEST", "routes" to emptyList<Any>(), "error_message" to "origin, destination or mode invalid"))
        }
        if (SphericalUtil.computeDistanceBetween(origin, destination) < 1.0 ||
                listOf(origin, destination).any { SphericalUtil.computeDistanceBetween(it, VIENNA) > AREA_M }) {
            return StubResponse(200, mapOf("status" to "ZERO_RESULTS", "routes" to emptyList<Any>()))
        }
        val path = listOf(origin, LatLng(destination.latitude, origin.longitude), destination).distinct()
        val steps = path.zipWithNext().map { (a, b) ->
            val meters = SphericalUtil.computeDistanceBetween(a, b).toInt()
            val seconds = (meters / speed * 60).toInt()
            mapOf("start_location" to mapOf("lat" to a.latitude, "lng" to a.longitude), "end_location" to mapOf("lat" to b.latitude, "lng" to b.longitude),
                    "distance" to mapOf("value" to meters, "text" to text(meters)), "duration" to mapOf("value" to seconds, "text" to "${(seconds + 59) / 60} min"),
                    "polyline" to mapOf("points" to PolyUtil.encode(listOf(a, b))), "travel_mode" to request.param("mode")!!.uppercase(),
                    "html_instructions" to "Weiter Richtung <b>${if (a.longitude == b.longitude) (if (b.latitude > a.latitude) "Norden" else "Süden") else (if (b.longitude > a.longitude) "Osten" else "Westen")}</b>")
        }
        val meters = steps.sumOf { (it["distance"] as Map<*, *>)["value"] as Int }
        val seconds = steps.sumOf { (it["duration"] as Map<*, *>)["value"] as Int }
        // start_address and end_address repeat the raw origin and destination parameters, where
        // the real service gives the human-readable addresses found for those points.
        val leg = mapOf("distance" to mapOf("value" to meters, "text" to text(meters)), "duration" to mapOf("value" to seconds, "text" to "${(seconds + 59) / 60} min"),
                "start_location" to steps.first()["start_location"], "end_location" to steps.last()["end_location"],
                "start_address" to request.param("origin"), "end_address" to request.param("destination"), "steps" to steps)
        // geocoded_waypoints is empty and summary blank here, while the real service lists the
        // geocoding of origin and destination and gives a short description of the route.
        return StubResponse(200, mapOf("status" to "OK", "geocoded_waypoints" to emptyList<Any>(), "routes" to listOf(mapOf(
                "summary" to "", "legs" to listOf(leg), "overview_polyline" to mapOf("points" to PolyUtil.encode(path)),
                "bounds" to mapOf("northeast" to mapOf("lat" to maxOf(origin.latitude, destination.latitude), "lng" to maxOf(origin.longitude, destination.longitude)),
                        "southwest" to mapOf("lat" to minOf(origin.latitude, destination.latitude), "lng" to minOf(origin.longitude, destination.longitude)))))))
    }
}
