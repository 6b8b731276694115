/*
 * Stand-in for Vienna's open-data places service (places-api.example, GET search?q&lat&lng&radius): the places of
 * stubs/servers/data/openplaces.json of the asked type (or whose name holds every word of q), within radius metres,
 * nearest first, each with its shape as GeoJSON and its colour.
 */
package at.altetor.stubs

object OpenPlacesStub {
    private val places by lazy { StubServers.data("openplaces.json").asJsonArray.map { it.asJsonObject } }

    fun answer(request: StubRequest): StubResponse {
        if (request.path != "/search") return StubResponse(404, mapOf("results" to emptyList<Any>(), "errorMessage" to "not found"))
        val q = request.param("q") ?: ""
        val lat = request.param("lat")?.toDouble()
        val lng = request.param("lng")?.toDouble()
        if (lat == null || lng == null) return StubResponse(400, mapOf("results" to emptyList<Any>(), "errorMessage" to "lat/lng missing"))
        val matching = places.filter { place ->
            place["types"].asJsonArray.any { it.asString.equals(q, true) } || words(place["name"].asString).containsAll(words(q))
        }
        val results = nearest(matching, lat, lng, request.param("radius")?.toDouble() ?: 22000.0).map {
            mapOf("id" to it["id"].asString, "name" to it["name"].asString, "caption" to it["caption"].asString,
                    "formatted_address" to it["formatted_address"].asString, "types" to it["types"], "color" to it["color"].asString,
                    "geometry" to mapOf("location" to mapOf("lat" to it["lat"].asDouble, "lng" to it["lng"].asDouble)),
                    "geometry_geojson" to mapOf("type" to "Polygon", "coordinates" to listOf(it["polygon"].asJsonArray.let { ring -> ring + ring[0] })))
        }
        return StubResponse(200, mapOf("results" to results, "errorMessage" to null))
    }
}
