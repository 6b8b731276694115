/*
 * Answers public-transport requests from a parsed message outcome, handling either departures or
 * nearby stations. The synchronous answer() only catches lines starting with "S"; answerAsync()
 * first asks the delegate for the device location. For departures, it then queries wannDataBackEnd
 * for real-time data, normalizes the "towards" texts through RouteHandler.normalizeTowards and
 * packs everything into one Answer. For any other intent, it maps up to three matching stations to
 * PublicTransportStop places and hands them to buildClosestAnswer. A null location yields an
 * apology text instead of data.
 */
package at.altetor.wave.feature.messages.answer

import android.location.Location
import android.provider.Settings
import at.altetor.wave.api.model.WitMessageResponse
import at.altetor.wave.commons.Answer
import at.altetor.wave.commons.LinkContent
import at.altetor.wave.commons.Place
import at.altetor.wave.commons.PublicTransportStop
import at.altetor.wave.commons.utils.getLocalizedString
import at.altetor.wave.feature.public_transport.StationDataSource
import at.altetor.wave.feature.public_transport.model.Station
import at.gv.wien.wienbot.R
import com.github.ajalt.timberkt.d
import rx.Observable

/**
 * The data source defaults to a StationDataSource built from the delegate's context, and a
 * different source can be passed in instead.
 */
class PublicTransportHandler(delegate: ResponseDelegate, private val wannDataBackEnd: StationDataSource = StationDataSource(delegate.context)) : BaseMessageAnswerer(delegate) {

    override val tags = listOf("show_departures", "get_station_location")

    override val filters = listOf("CC-BY 3.0 AT Wiener Linien GmbH & Co KG")

    /**
     * Returns null for every intent other than show_departures and for every line not starting
     * with "S".
     */
    override fun answer(witResponse: WitMessageResponse): Answer? {
        val firstOutcome = witResponse.firstOutcome
        if (firstOutcome.intent == "show_departures") {
            // A line value starting with "S" or "s" gets a fixed apology answer. When no line entity is
            // present, `?: false` lets it fall through.
            if (firstOutcome.firstEntityValue("vienna_public_transport_line")?.value?.startsWith("S", ignoreCase = true) ?: false) {
                return Answer(delegate.context.getString(R.string.im_sorry_the_oebb_doesnt_share_schnellbahn_data))
            }
        }
        return null
    }

    /**
     * Both branches wait for a single location from the delegate and then map it to exactly one
     * Answer through flatMap.
     */
    override fun answerAsync(witResponse: WitMessageResponse): Observable<Answer> {
        val outcome = witResponse.firstOutcome

        if (outcome.intent == "show_departures") {
            return delegate.requestLocation().toObservable().flatMap { location: Location? ->
                d { "WaveWLCommunicator got location $location" }
                if (location == null) {
                    // Departures without a location also get a link item that opens the system
                    // location-source settings screen.
                    val answer = Answer(delegate.context.getString(R.string.im_sorry_i_couldnt_determine_where_you_are_please_enable_location_settings_for_me_in_your_ios_settin))
                    answer.item = LinkContent(Settings.ACTION_LOCATION_SOURCE_SETTINGS, delegate.context.getString(R.string.android_settings))
                    Observable.just(answer)
                } else {
                    buildDeparturesAnswer(witResponse, location)
                }
            }
        } else {
            // Every intent other than show_departures takes this branch, not only
            // get_station_location.
            return delegate.requestLocation().toObservable().flatMap { location: Location? ->
                d { "Got location: $location" }
                if (location == null) {
                    val answer = Answer(delegate.context.getString(R.string.im_sorry_i_couldnt_determine_where_you_are_please_enable_location_settings_for_me_in_your_ios_settin))
                    Observable.just(answer)
                } else {
                    // The transport-type entity value is passed raw here, so findStations can map
                    // it to a line prefix.
                    val itemsList: List<Place> = buildStationItems(location, outcome.firstEntityValue("public_transport_type")?.value, witResponse)

                    // Queries keep the order line, then station, and each one is added only when
                    // its entity exists.
                    val queries = ArrayList<String>()

                    val linie = outcome.firstEntityValue("vienna_public_transport_line")?.value
                    if (linie != null) {
                        queries.add(linie)
                    }
                    val station = outcome.firstEntityValue("vienna_public_transport_station")?.value
                    if (station != null) {
                        queries.add(station)
                    }

                    // The type shown to the user is the localized form of the entity value, or an
                    // empty list when the message names no type.
                    val typeNames: List<String>
                    if (outcome.firstEntityValue("public_transport_type")?.value != null) {
                        typeNames = listOf(getLocalizedString(delegate.context, outcome.firstEntityValue("public_transport_type")?.value!!))
                    } else {
                        typeNames = ArrayList()
                    }
                    Observable.just(buildClosestAnswer(itemsList, outcome, location, "PUBLICTRANSPORT", typeNames, queries, true))
                }
            }
        }
    }

    /**
     * The real-time fetch runs inline inside the caller's flatMap, so the returned Observable
     * already holds the finished suggestion.
     */
    private fun buildDeparturesAnswer(response: WitMessageResponse, location: Location): Observable<Answer> {
        val firstOutcome = response.firstOutcome
        var suggestion = Answer(null)
        suggestion.title = "wann"

        // The reply stays at the generic "let me have a look" text unless a station entity narrows
        // the request.
        var answerText = delegate.context.getString(R.string.let_me_have_a_look)
        val station = firstOutcome.firstEntityValue("vienna_public_transport_station")?.value
        if (station != null) {
            suggestion.stopName = station
            answerText = delegate.context.getString(R.string.i_found_the_following_departures)
        }

        // Upper-cased for display and for matching the platform lines: "u6" becomes "U6".
        val line = firstOutcome.firstEntityValue("vienna_public_transport_line")?.value?.uppercase()
        if (line != null) {
            suggestion.destinationName = line
        }

        val type = firstOutcome.firstEntityValue("public_transport_type")?.value
        if (type != null) {
            suggestion.text = type
        }

        // realtimeData may be null, so the towards texts are normalized only when data came back,
        // and null is still stored on the suggestion.
        var realtimeData = wannDataBackEnd.fetchRealtime(location, station, line, type)
        if (realtimeData != null) {
            RouteHandler.normalizeTowards(realtimeData)
        }

        suggestion.answer = answerText
        suggestion.realtime = realtimeData
        suggestion.location = location
        return Observable.just(suggestion)
    }

    /**
     * Only name, coordinates and related lines of each station carry over into the
     * PublicTransportStop.
     */
    private fun buildStationItems(location: Location, transportType: String?, response: WitMessageResponse): List<Place> {
        return findStations(location, transportType, response).map { station ->
            PublicTransportStop(station.name,
                    station.latitude,
                    station.longitude,
                    station.relatedLines)
        }
    }

    /**
     * The type maps to a line prefix: "bus" gives "A", "metro" or "train" gives "U", and any other
     * value such as "tram" or null gives no prefix.
     */
    private fun findStations(location: Location, transportType: String?, response: WitMessageResponse): List<Station> {
        val firstOutcome = response.firstOutcome
        var lineType = if (transportType == "bus") "A" else null
        if (transportType == "metro" || transportType == "train") {
            lineType = "U"
        }
        val line = firstOutcome.firstEntityValue("vienna_public_transport_line")?.value
        // Line and station filters are passed as single-element lists, or as null when the entity
        // is absent.
        val lines = if (line != null) listOf(line) else null
        val station = firstOutcome.firstEntityValue("vienna_public_transport_station")?.value
        val stations = if (station != null) listOf(station) else null
        // take(3) keeps at most the first three stations in the order filterStations returns them.
        return wannDataBackEnd.filterStations(location, lines, stations, lineType).take(3)
    }
}
