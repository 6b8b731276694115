/*
 * Stand-in for the Wiener Linien open data services (www.wienerlinien.at): the realtime monitor
 * (ogd_realtime/monitor?rbl=…) answers the next departures of each asked RBL from the timetable in
 * stubs/servers/data/wienerlinien.json (per platform: line, towards, headway, first and last departure,
 * next stop and minutes to it) and the current time; the routing service (ogd_routing/XML_TRIP_REQUEST2,
 * EFA XML) finds a trip between two points (coordinates or stop names): walk to a stop, ride one line
 * along its next stops, walk to the destination, with departures from the same timetable; tripNext
 * (sessionID) gives the later trips of a session.
 */
package at.altetor.stubs

import com.google.gson.JsonObject
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.hypot

object WienerLinienStub {
    private val VIENNA = ZoneId.of("Europe/Vienna")
    private const val WALK_M_PER_MIN = 75.0
    private const val MAX_WALK_M = 1500.0
    private const val TRIPS_PER_PAGE = 3

    /** The time the answers are computed for (tests may fix it). */
    var now: () -> ZonedDateTime = { ZonedDateTime.now(VIENNA) }

    private class Stop(val diva: String, val name: String, val lat: Double, val lng: Double, val platforms: List<JsonObject>)
    private class Point(val name: String, val lat: Double, val lng: Double)
    private class Leg(val from: Point, val to: Point, val start: ZonedDateTime, val end: ZonedDateTime, val line: String?, val towards: String)

    private val stops by lazy {
        StubServers.data("wienerlinien.json").asJsonObject["stops"].asJsonArray.map { it.asJsonObject }.map {
            Stop(it["diva"].asString, it["name"].asString, it["lat"].asDouble, it["lng"].asDouble, it["platforms"].asJsonArray.map { p -> p.asJsonObject })
        }
    }
    private val sessions = mutableMapOf<String, Pair<Point, Point>>()
    private val pages = mutableMapOf<String, Int>()

    fun answer(request: StubRequest): StubResponse = when {
        request.path.endsWith("/monitor") -> monitor(request)
        request.path.endsWith("/XML_TRIP_REQUEST2") -> trip(request)
        else -> StubResponse(404, mapOf("error" to "unknown path ${request.path}"))
    }

    private fun meters(aLat: Double, aLng: Double, bLat: Double, bLng: Double) =
            hypot((aLat - bLat) * 111_195.0, (aLng - bLng) * 111_195.0 * cos(Math.toRadians((aLat + bLat) / 2)))

    /** Departures of a platform from `from` on, by its headway between its first and last time (last may pass midnight). */
    private fun departures(platform: JsonObject, from: ZonedDateTime, count: Int): List<ZonedDateTime> {
        val headway = platform["headway"].asLong
        val result = mutableListOf<ZonedDateTime>()
        var day = from.toLocalDate().minusDays(1)
        while (result.size < count && day <= from.toLocalDate().plusDays(1)) {
            val first = ZonedDateTime.of(day, java.time.LocalTime.parse(platform["first"].asString), VIENNA)
            var last = ZonedDateTime.of(day, java.time.LocalTime.parse(platform["last"].asString), VIENNA)
            if (last <= first) last = last.plusDays(1)
            var t = first
            while (t <= last && result.size < count) {
                if (t >= from.withSecond(0).withNano(0)) result += t
                t = t.plusMinutes(headway)
            }
            day = day.plusDays(1)
        }
        return result
    }

    private fun monitor(request: StubRequest): StubResponse {
        val time = now()
        val iso = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        val monitors = request.query["rbl"].orEmpty().mapNotNull { rbl ->
            val stop = stops.firstOrNull { s -> s.platforms.any { it["rbl"].asString == rbl } } ?: return@mapNotNull null
            val platform = stop.platforms.first { it["rbl"].asString == rbl }
            val line = platform["line"].asString
            mapOf("locationStop" to mapOf("type" to "Feature", "geometry" to mapOf("type" to "Point", "coordinates" to listOf(stop.lng, stop.lat)),
                    "properties" to mapOf("name" to stop.diva, "title" to stop.name, "attributes" to mapOf("rbl" to rbl.toInt()))),
                    "lines" to listOf(mapOf("name" to line, "towards" to platform["towards"].asString, "direction" to "H", "richtungsId" to "1",
                            "barrierFree" to true, "realtimeSupported" to true, "trafficjam" to false, "lineId" to rbl.toInt(),
                            "type" to when { line.startsWith("U") -> "ptMetro"; line.endsWith("A") -> "ptBusCity"; else -> "ptTram" },
                            "departures" to mapOf("departure" to departures(platform, time, 3).map {
                                mapOf("departureTime" to mapOf("timePlanned" to iso.format(it), "timeReal" to iso.format(it),
                                        "countdown" to ((it.toEpochSecond() - time.toEpochSecond() + 59) / 60).toInt()))
                            }))),
                    "refTrafficInfoNames" to emptyList<String>())
        }
        return StubResponse(200, mapOf("data" to mapOf("monitors" to monitors, "trafficInfos" to emptyList<Any>(),
                "trafficInfoCategories" to emptyList<Any>(), "trafficInfoCategoryGroups" to emptyList<Any>()),
                "message" to mapOf("value" to "OK", "messageCode" to 1, "serverTime" to iso.format(time))))
    }

    /** A point given as "lng:lat:WGS84[DD.ddddd]" (type coord) or as a stop name (type stop). */
    private fun point(type: String?, name: String?): Point? {
        if (name == null) return null
        if (type == "coord") {
            val (lng, lat) = name.split(":").take(2).map { it.toDoubleOrNull() ?: return null }
            return Point("%.5f, %.5f".format(java.util.Locale.ROOT, lat, lng), lat, lng)
        }
        return stops.firstOrNull { it.name.equals(name.trim(), true) }?.let { Point(it.name, it.lat, it.lng) }
    }

    private fun walkMinutes(a: Point, b: Point) = ceil(meters(a.lat, a.lng, b.lat, b.lng) / WALK_M_PER_MIN).toLong()

    /** Trips by the fastest walk–ride–walk connection, one per departure reachable from now on, after the first `skip`. */
    private fun trips(origin: Point, destination: Point, skip: Int): List<List<Leg>> {
        class Ride(val board: Stop, val platform: JsonObject, val alight: Stop, val minutes: Long)
        val rides = mutableListOf<Ride>()
        for (board in stops.filter { meters(it.lat, it.lng, origin.lat, origin.lng) <= MAX_WALK_M }) {
            for (platform in board.platforms) {
                var at = platform; var minutes = 0L; var seen = 0
                while (at.has("next") && seen++ < stops.size) {
                    minutes += at["minutes"].asLong
                    val next = stops.first { it.name == at["next"].asString }
                    if (meters(next.lat, next.lng, destination.lat, destination.lng) <= MAX_WALK_M) rides += Ride(board, platform, next, minutes)
                    at = next.platforms.firstOrNull { it["line"] == platform["line"] && it["towards"] == platform["towards"] } ?: break
                }
            }
        }
        fun p(s: Stop) = Point(s.name, s.lat, s.lng)
        val best = rides.minByOrNull { walkMinutes(origin, p(it.board)) + it.minutes + walkMinutes(p(it.alight), destination) } ?: return emptyList()
        val walkTo = walkMinutes(origin, p(best.board))
        return departures(best.platform, now().plusMinutes(walkTo), skip + TRIPS_PER_PAGE).drop(skip).map { departure ->
            val arrival = departure.plusMinutes(best.minutes)
            listOfNotNull(
                    Leg(origin, p(best.board), departure.minusMinutes(walkTo), departure, null, best.board.name).takeIf { walkTo > 0 },
                    Leg(p(best.board), p(best.alight), departure, arrival, best.platform["line"].asString,
                            best.platform["towards"].asString.lowercase().replaceFirstChar { it.uppercase() }),
                    Leg(p(best.alight), destination, arrival, arrival.plusMinutes(walkMinutes(p(best.alight), destination)), null, destination.name)
                            .takeIf { walkMinutes(p(best.alight), destination) > 0 })
        }
    }

    private fun trip(request: StubRequest): StubResponse {
        val sessionId: String
        val skip: Int
        if (request.param("command") == "tripNext") {
            sessionId = request.param("sessionID") ?: return StubResponse(400, mapOf("error" to "sessionID missing"))
            skip = pages[sessionId]?.plus(TRIPS_PER_PAGE) ?: return StubResponse(404, mapOf("error" to "unknown session"))
        } else {
            val origin = point(request.param("type_origin"), request.param("name_origin"))
            val destination = point(request.param("type_destination"), request.param("name_destination"))
            sessionId = UUID.randomUUID().toString().substring(0, 8)
            if (origin != null && destination != null) sessions[sessionId] = origin to destination
            skip = 0
        }
        pages[sessionId] = skip
        val routes = sessions[sessionId]?.let { trips(it.first, it.second, skip) }.orEmpty()
        fun esc(s: String) = s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")
        fun xmlPoint(usage: String, p: Point, t: ZonedDateTime) = "<itdPoint usage=\"$usage\" name=\"${esc(p.name)}\" x=\"${p.lng}\" y=\"${p.lat}\">" +
                "<itdDateTime><itdDate year=\"${t.year}\" month=\"${t.monthValue}\" day=\"${t.dayOfMonth}\"/><itdTime hour=\"${t.hour}\" minute=\"${t.minute}\"/></itdDateTime></itdPoint>"
        val xml = StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><itdRequest sessionID=\"$sessionId\"><itdTripRequest requestID=\"1\"><itdItinerary><itdRouteList>")
        for (legs in routes) {
            xml.append("<itdRoute><itdPartialRouteList>")
            for (leg in legs) {
                xml.append("<itdPartialRoute>").append(xmlPoint("departure", leg.from, leg.start)).append(xmlPoint("arrival", leg.to, leg.end))
                        .append(if (leg.line == null) "<itdMeansOfTransport productName=\"Fussweg\" shortname=\"\" destination=\"${esc(leg.towards)}\"/>"
                        else "<itdMeansOfTransport productName=\"${if (leg.line.startsWith("U")) "U-Bahn" else if (leg.line.endsWith("A")) "Bus" else "Straßenbahn"}\" " +
                                "shortname=\"${leg.line}\" destination=\"${esc(leg.towards)}\"/>").append("</itdPartialRoute>")
            }
            xml.append("</itdPartialRouteList></itdRoute>")
        }
        xml.append("</itdRouteList></itdItinerary></itdTripRequest></itdRequest>")
        return StubResponse(200, xml.toString().toByteArray(), "text/xml; charset=utf-8")
    }
}
