/*
 * Stand-in for Google Places text search (maps.googleapis.com, GET maps/api/place/textsearch/json?query&location=lat,lng
 * &radius): the places of stubs/servers/data/places.json whose name and address hold every word of the query. As in
 * a text search, location and radius only bias the results: those within radius metres of location come first,
 * nearest first, then the farther ones, nearest first.
 */
package at.altetor.stubs

import com.google.gson.JsonObject

object PlacesStub {
    private val places by lazy { StubServers.data("places.json").asJsonArray.map { it.asJsonObject } }

    fun answer(request: StubRequest): StubResponse {
        if (request.path != "/maps/api/place/textsearch/json") return StubResponse(404, mapOf("status" to "NOT_FOUND"))
        val query = words(request.param("query") ?: "")
        val (lat, lng) = (request.param("location") ?: return StubResponse(400, mapOf("status" to "INVALID_REQUEST")))
                .split(",").map { it.trim().toDouble() }
        // nearest first puts those within the radius before the rest
        val results = nearest(places.filter { words(it["name"].asString + " " + it["formatted_address"].asString).containsAll(query) },
                lat, lng).map {
            mapOf("name" to it["name"].asString, "formatted_address" to it["formatted_address"].asString,
                    "geometry" to mapOf("location" to mapOf("lat" to it["lat"].asDouble, "lng" to it["lng"].asDouble)))
        }
        return StubResponse(200, mapOf("results" to results, "status" to if (results.isEmpty()) "ZERO_RESULTS" else "OK"))
    }
}

/** The lower-case words of a text. */
internal fun words(text: String) = text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }.toSet()

/** Metres between two points (haversine). */
internal fun metres(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val a = Math.pow(Math.sin(dLat / 2), 2.0) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2.0)
    return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
}

/** The items (with "lat" and "lng") within radius metres of lat/lng, nearest first. */
internal fun nearest(items: List<JsonObject>, lat: Double, lng: Double, radius: Double = Double.MAX_VALUE) =
        items.map { it to metres(lat, lng, it["lat"].asDouble, it["lng"].asDouble) }
                .filter { it.second <= radius }.sortedBy { it.second }.map { it.first }
