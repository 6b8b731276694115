/*
 * Turns a get_route outcome into an Answer. answerAsync picks the "from" and "to" entities and
 * asks the delegate for the device location when no origin place is known, then runs findRoute in
 * a callable on whatever thread subscribes. Walk and car requests go to the Routing library, and
 * its first route becomes a map selection. Every other transport type goes to the XML trip service
 * in two HTTP requests: a first trip request that opens a session, then a tripNext request for
 * later trips in that session. The routing wait and the HTTP calls both block the calling thread.
 */
package at.altetor.wave.feature.messages.answer

import android.location.Location
import at.altetor.wave.api.model.WitEntityValue
import at.altetor.wave.api.model.WitMessageResponse
import at.altetor.wave.api.proxy.ProxyInterceptor
import at.altetor.wave.commons.Answer
import at.altetor.wave.commons.BestRoute
import at.altetor.wave.commons.ParsedRoutingData
import at.altetor.wave.commons.Trip
import at.altetor.wave.commons.TripLeg
import at.altetor.wave.commons.WaveMapItem
import at.altetor.wave.commons.errors.NoCurrentLocationException
import at.altetor.wave.commons.utils.createLocation
import at.gv.wien.wienbot.R
import com.directions.route.AbstractRouting.TravelMode
import com.directions.route.Routing
import com.github.ajalt.timberkt.d
import com.github.ajalt.timberkt.e
import com.github.ajalt.timberkt.w
import org.w3c.dom.Document
import org.w3c.dom.Element
import rx.Observable
import rx.Single
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.GregorianCalendar
import javax.xml.parsers.DocumentBuilderFactory

/**
 * Answers get_route from "from" (else the user's location) to "to". On foot or by car the route comes
 * from Google Directions (com.directions.route) and is shown on a map; otherwise the Wiener Linien
 * routing service (EFA XML trip request) gives the trips. Blocks, so it is subscribed off the main thread.
 */
class RouteIntentHandler(delegate: ResponseDelegate) : BaseMessageAnswerer(delegate) {

    companion object {
        /**
         * requestXml may rewrite the scheme and host of this URL when the proxy system property is
         * set.
         */
        private const val ROUTING_URL = "https://www.wienerlinien.at/ogd_routing/XML_TRIP_REQUEST2"
        /**
         * Put in front of both the first trip request and the tripNext follow-up, so both answer
         * in the same XML and coordinate format.
         */
        private const val FORMAT = "outputFormat=XML&coordOutputFormat=WGS84%5BDD.ddddd%5D"
    }

    /**
     * The intent name this answerer is registered for; answerAsync still checks the intent itself.
     */
    override val tags = listOf("get_route")

    override fun answerAsync(witResponse: WitMessageResponse): Observable<Answer> {
        val outcome = witResponse.firstOutcome
        d(message = FindingRouteLog(outcome))
        // A different intent completes without emitting anything, rather than failing.
        if (outcome.intent != "get_route") {
            w(message = UnexpectedIntentLog(outcome))
            return Observable.empty()
        }
        val context = delegate.context
        val fromValue = outcome.firstEntityValue("from")
        // Without a destination the sorry answer is returned at once, and no location is
        // requested.
        val toValue = outcome.firstEntityValue("to")
                ?: return Observable.just(Answer(context.getString(R.string.im_sorry_i_didnt_understand_which_location_you_mean)))
        var from = fromValue?.mapItems?.firstOrNull()
        // No origin named, or one the entity processors resolved without a place: start at the user.
        val fromResolved = fromValue == null || fromValue.mapItems != null
        // The location is fetched only when the origin is resolved but has no place. Otherwise a
        // null location is passed on immediately.
        val locationRequest: Single<Location?> = if (fromResolved && from == null) {
            d(message = NeedLocationLog)
            d(message = RequestingLocationLog)
            delegate.requestLocation()
        } else {
            d(message = NotRequestingLocationLog)
            Single.just(null)
        }
        // The origin is a var captured by the lambda, so the reassignment below is what findRoute
        // receives.
        return locationRequest.toObservable().flatMap { location ->
            if (location != null) {
                d(message = LocationLog(location))
                // The current location replaces the origin and gets a title, so the trip request
                // uses coordinates for it.
                from = WaveMapItem(location, context.getString(R.string.current_location), null, "current_location")
            } else if (fromResolved && from == null) {
                e(message = LocationErrorLog)
                return@flatMap Observable.error<Answer>(NoCurrentLocationException(context.getString(R.string.i_dont_know_where_you_are_check_location_access)))
            }
            // fromCallable defers the blocking route search until subscription, on the
            // subscriber's thread.
            Observable.fromCallable { findRoute(outcome.firstEntityValue("transport_type")?.value, from, fromValue, toValue) }
        }
    }

    private fun findRoute(transportType: String?, from: WaveMapItem?, fromValue: WitEntityValue?, toValue: WitEntityValue): Answer {
        val context = delegate.context
        val to = toValue.mapItems?.firstOrNull()
        d(message = FeetOrCarLog)
        // Only "walk" and "car" use the Routing library; any other value, null included, takes the
        // public transport path.
        val useFeet = transportType == "walk" || transportType == "car"
        if (useFeet) {
            d(message = FeetRouteLog)
            // Both ends need coordinates here. The destination is the first place of the "to"
            // entity.
            if (from?.location == null || to?.location == null) {
                return Answer(context.getString(R.string.im_sorry_i_didnt_understand_which_location_you_mean))
            }
            // A null result, meaning no route was found, becomes the sorry answer.
            return getRouteWithIntent(from, to, if (transportType == "car") TravelMode.DRIVING else TravelMode.WALKING)
                    ?: Answer(context.getString(R.string.im_sorry_i_couldnt_find_a_route))
        }
        d(message = PublicTransportRouteLog)
        // Without a resolved place, the destination's raw entity text is used both as the stop
        // name and in the reply.
        val toName = to?.title ?: toValue.value
        // RoutePoint sends coordinates when a location is known, else the title or raw entity
        // value as a stop name.
        val result = getPublicTransportRouteWithIntent(RoutePoint(from?.title ?: fromValue?.value, from?.location),
                RoutePoint(toName, to?.location))
        // A failed first request (null) and an empty trip list both give the sorry answer.
        return if (result == null || result.trips.isEmpty()) Answer(context.getString(R.string.im_sorry_i_couldnt_find_a_route))
        else Answer(context.getString(R.string.thats_how_i_would_go_to, toName), result)
    }

    /** Asks com.directions.route, whose listener runs on the main thread, and waits here for it. */
    private fun getRouteWithIntent(from: WaveMapItem, to: WaveMapItem, mode: TravelMode): Answer? {
        d(message = RouteCalledLog)
        d(message = RouteRequestLog(from, to))
        val callback = RoutingCallback()
        // The !! calls rely on findRoute having checked both locations.
        Routing.Builder()
                .travelMode(mode)
                .waypoints(from.toLatLng()!!, to.toLatLng()!!)
                .withListener(callback)
                .key("YOUR_API_KEY")
                .build()
                .execute()
        // Polls in 100 ms steps until RoutingCallback marks the request done, blocking this thread
        // all the while.
        while (!callback.done) {
            Thread.sleep(100)
        }
        // Only the first route is used. No routes, or a null list, returns null.
        val route = callback.routes?.firstOrNull() ?: return null
        d(message = DistanceLog(route.distanceValue))
        val answerString = delegate.context.getString(R.string.thats_how_i_would_go_to, to.title)
        d(message = AnswerLog(answerString))
        return Answer(answerString).apply {
            // Every point of the route line becomes a map item, in route order.
            selection = route.points.map { WaveMapItem(createLocation(it.latitude, it.longitude)) }
            this.route = from
            startRoute = from
            previousRoute = to
            character = if (mode == TravelMode.DRIVING) 'd' else 'w'
        }
    }

    /** A trip request, then the later trips of its session; null if the first one fails. */
    private fun getPublicTransportRouteWithIntent(origin: RoutePoint, destination: RoutePoint): ParsedRoutingData? {
        // For example, a location at longitude 16.37, latitude 48.2 gives
        // type_origin=coord&name_origin=16.37%3A48.2%3AWGS84%5BDD.ddddd%5D after URL encoding.
        val query = "$FORMAT&type_origin=${origin.type}&name_origin=${encode(origin.value)}" +
                "&type_destination=${destination.type}&name_destination=${encode(destination.value)}"
        d(message = PrimaryQueryLog(query))
        // Any failure of this first request, whether in the network, in parsing or in the trip
        // data, makes the whole lookup return null.
        val (sessionId, trips) = try {
            val document = requestXml("$ROUTING_URL?$query")
            // The session ID names the trips and is needed to ask for later trips.
            val sessionId = document.documentElement.getAttribute("sessionID")
            d(message = SessionIdLog(sessionId))
            sessionId to parseTrips(document, sessionId, 0)
        } catch (ex: IOException) {
            e(ex, WlIoErrorLog)
            return null
        } catch (ex: Exception) {
            e(ex, WlParseError1Log)
            return null
        }
        d(message = PrimaryResultLog(toResult(sessionId, trips)))
        d(message = SessionLog(sessionId, origin, destination))
        // The follow-up asks the same session for the next trips. Their suggestion numbers
        // continue after the first batch: with 4 first trips, the later ones are numbered from 4
        // on.
        val url = StringBuilder(ROUTING_URL).append("?").append(FORMAT)
                .append("&sessionID=").append(encode(sessionId)).append("&requestID=1&command=tripNext")
        d(message = SecondaryUrlLog(url))
        // Failures here only drop the later trips; the first trips are still returned.
        val later = try {
            parseTrips(requestXml(url.toString()), sessionId, trips.size)
        } catch (ex: IOException) {
            e(ex, WlIoErrorLog)
            emptyList<Trip>()
        } catch (ex: Exception) {
            e(ex, WlParseError2Log)
            emptyList<Trip>()
        }
        d(message = SecondaryResultLog(toResult(sessionId, later)))
        // The summary covers the first and the later trips together.
        return toResult(sessionId, trips + later)
    }

    /**
     * A null value is encoded as an empty string.
     */
    private fun encode(value: String?) = URLEncoder.encode(value ?: "", "UTF-8")

    /** GET through the proxy setting (as ProxyInterceptor), parsed with DOM; one retry after 4 s on IO errors. */
    private fun requestXml(url: String, retry: Boolean = true): Document {
        val base = System.getProperty(ProxyInterceptor.BASE_URL_PROPERTY)
        val connection = URL(if (base != null) url.replaceFirst("https://", base.trimEnd('/') + "/") else url).openConnection() as HttpURLConnection
        // The retry call has retry=false, so there are at most two attempts. The finally block
        // runs only after the retried call returns, so the first connection is closed afterwards.
        try {
            d(message = ResponseCodeLog(connection))
            // Reading inputStream sends the request. Connection and read failures are IOExceptions
            // and trigger the retry; XML parse errors are not, so they propagate at once.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(connection.inputStream)
        } catch (ex: IOException) {
            if (!retry) throw ex
            w(message = IoErrorLog(ex))
            Thread.sleep(4000)
            return requestXml(url, false)
        } finally {
            connection.disconnect()
        }
    }

    private fun parseTrips(document: Document, sessionId: String, firstSuggestion: Int): List<Trip> {
        val proposedRoutes = document.getElementsByTagName("itdRoute")
        d(message = ProposedRoutesLog(proposedRoutes))
        // Each itdRoute becomes one Trip, and each of its itdPartialRoute elements becomes one
        // TripLeg, in document order.
        return (0 until proposedRoutes.length).map { r ->
            val route = proposedRoutes.item(r) as Element
            val partialRoutes = route.getElementsByTagName("itdPartialRoute")
            d(message = PartialRoutesLog(partialRoutes, route.getElementsByTagName("itdPartialRouteList").item(0).childNodes))
            // For example, session "S" with firstSuggestion 4 and r = 1 gives "S-5".
            val tripID = "$sessionId-${firstSuggestion + r}"
            val legs = (0 until partialRoutes.length).map { p ->
                val partialRoute = partialRoutes.item(p) as Element
                val start = point(partialRoute, "departure")
                val end = point(partialRoute, "arrival")
                // Only the first means-of-transport element of the leg is read.
                val means = partialRoute.getElementsByTagName("itdMeansOfTransport").item(0) as Element
                TripLeg(tripID,
                        startLatitude = start.getAttribute("y").toDouble(), startLongitude = start.getAttribute("x").toDouble(),
                        startName = start.getAttribute("name"), startTime = time(start),
                        endLatitude = end.getAttribute("y").toDouble(), endLongitude = end.getAttribute("x").toDouble(),
                        endName = end.getAttribute("name"), endTime = time(end),
                        lineName = if (means.getAttribute("productName") == "Fussweg") "Fussweg" else means.getAttribute("shortname"),
                        lineDestination = means.getAttribute("destination"), partNumber = p)
            }
            // A route without partial routes makes first() throw, so the whole batch fails in the
            // caller's catch.
            Trip(tripID, startTime = legs.first().startTime, endTime = legs.last().endTime, legs = legs, suggestionNumber = firstSuggestion + r)
        }
    }

    private fun point(partialRoute: Element, usage: String): Element {
        val points = partialRoute.getElementsByTagName("itdPoint")
        // The departure or arrival point is chosen by its usage attribute; if there is none,
        // first() throws.
        return (0 until points.length).map { points.item(it) as Element }.first { it.getAttribute("usage") == usage }
    }

    private fun time(point: Element): GregorianCalendar {
        val date = point.getElementsByTagName("itdDate").item(0) as Element
        val time = point.getElementsByTagName("itdTime").item(0) as Element
        // The month attribute counts from 1 and GregorianCalendar from 0, so March arrives as 3
        // and is stored as 2.
        return GregorianCalendar(date.getAttribute("year").toInt(), date.getAttribute("month").toInt() - 1,
                date.getAttribute("day").toInt(), time.getAttribute("hour").toInt(), time.getAttribute("minute").toInt())
    }

    private fun toResult(tripID: String, trips: List<Trip>): ParsedRoutingData {
        // The best trip is the shortest one; with no trips it is null.
        val best = trips.minByOrNull { it.durationMinutes }
        // For an empty list the average is NaN, which toInt() turns into 0, and the best duration
        // falls back to 0. Only the best trip's non-walking legs become BestRoute entries, with a
        // null line or destination as an empty string.
        return ParsedRoutingData(tripID, trips.map { it.durationMinutes }.average().toInt(), best?.durationMinutes?.toInt() ?: 0,
                "public_transport", best?.legs?.filter { !it.isWalking }?.map { BestRoute(it.lineName ?: "", it.lineDestination ?: "") }, trips)
    }
}
