/*
 * Stand-in for the Umweltbundesamt's ozone service (luft.umweltbundesamt.at, GET ozon/stationen.json): every station of
 * stubs/servers/data/ozone.json with its readings for the hour, taken from the station's daily course (µg/m³ for each
 * hour 0-23): ozon1h the hour's value, ozon8h the mean of the last eight hours, ozon1hMax the day's highest so far.
 */
package at.altetor.stubs

import java.time.ZoneId
import java.time.ZonedDateTime

object OzoneStub {
    private val stations by lazy { StubServers.data("ozone.json").asJsonObject["stations"].asJsonArray.map { it.asJsonObject } }

    /** The hour of the day the readings are for; null: the current hour in Vienna. */
    @Volatile var hour: Int? = null

    fun answer(request: StubRequest): StubResponse {
        if (request.path != "/ozon/stationen.json") return StubResponse(404, mapOf("error" to "unknown ${request.path}"))
        val h = hour ?: ZonedDateTime.now(ZoneId.of("Europe/Vienna")).hour
        return StubResponse(200, stations.map { station ->
            val course = station["course"].asJsonArray.map { it.asInt }
            mapOf("id" to station["id"].asString, "name" to station["name"].asString, "lat" to station["lat"].asDouble,
                    "lng" to station["lng"].asDouble, "height" to station["height"].asInt, "state" to station["state"].asString,
                    "ozon1h" to course[h], "ozon8h" to (0..7).sumOf { course[(h - it + 24) % 24] } / 8,
                    "ozon1hMax" to course.take(h + 1).maxOrNull())
        })
    }
}
