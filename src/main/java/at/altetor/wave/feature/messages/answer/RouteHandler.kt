/*
 * Holds static helpers that rewrite real-time line data, together with an answerer that fetches
 * real-time data for a start point. normalizeTowards edits every monitor line's "towards" text in
 * place: it capitalizes each word and then strips known prefixes and suffixes through
 * cleanLineName. toDirectionCode turns a line name into a category letter followed by a five-digit
 * number. The answerer takes its start point from a "near" map item or a station entity, and it
 * asks for the device location only when neither exists.
 */
package at.altetor.wave.feature.messages.answer

import android.location.Location
import at.altetor.wave.api.model.WitMessageResponse
import at.altetor.wave.commons.Answer
import at.altetor.wave.commons.WaveMapItem
import at.altetor.wave.feature.public_transport.StationDataSource
import at.altetor.wave.feature.public_transport.model.OgdRealtimeResponse
import com.github.ajalt.timberkt.d
import org.apache.commons.lang3.text.WordUtils
import java.util.regex.Pattern
import rx.Observable

class RouteHandler protected constructor(delegate: ResponseDelegate) : BaseMessageAnswerer(delegate) {

    companion object {

        /**
         * Matches any single non-digit character, so replaceAll("") keeps only the digits, e.g.
         * "U6" becomes "6".
         */
        val pattern: Pattern = Pattern.compile("[^0-9]")

        fun normalizeTowards(realtimeData: OgdRealtimeResponse) {
            for (monitor in realtimeData.data.monitors) {
                for (line in monitor.lines) {
                    // Capitalizing first makes single-letter words uppercase, so cleanLineName's "
                    // U" and " S" suffix checks match. For example, "karlsplatz u" becomes
                    // "Karlsplatz U" and then "Karlsplatz".
                    line.towards = WordUtils.capitalizeFully(line.towards, ' ', '-', ',', '.', '\n')
                    line.towards = cleanLineName(line.towards)
                }
            }
        }

        /**
         * The steps run in order: drop the replacement-service prefix, drop a trailing " Su", then
         * cut a trailing " U" or " S". So "Schienenersatzverkehr Floridsdorf S" becomes
         * "Floridsdorf".
         */
        fun cleanLineName(line: String): String {
            var line = line
            line = line.replace("Schienenersatzverkehr ", "")
            line = line.removeSuffix(" Su")
            line = line.replace("etriebs", ".")
            if (line.endsWith(" U") || line.endsWith(" S")) {
                line = line.substring(0, line.length - 2)
            }
            return line
        }

        // Category letter derived from the line name, followed by the line number padded to five digits
        fun toDirectionCode(lineName: String): String {
            // All digits are joined, so "13A" gives 13. A name without digits gives 0, and a digit
            // run too large for Int makes toInt throw.
            val numberString = pattern.matcher(lineName).replaceAll("")
            val intValue = if (numberString.isNotEmpty()) numberString.toInt() else 0
            // The branches are checked top to bottom. "U6" gives "A00006" and "N25" gives
            // "H00025". "13A" skips the third branch because it contains A, then matches the fifth
            // and gives "E00013".
            var dir = "C"
            if (lineName.contains("U")) {
                dir = "A"
            } else if (lineName.contains("N")) {
                dir = "H"
            } else if (!lineName.contains("A") && !lineName.contains("B") && lineName.length < 3) {
                dir = "C"
            } else if (lineName.contains("D")) {
                dir = "D"
            } else if (lineName.contains("A") || lineName.contains("B") && lineName.length < 3) {
                dir = "E"
            } else {
                dir = "F"
            }
            return dir + intValue.toString().padStart(5, '0')
        }
    }

    /**
     * The data source is always created from the delegate's context, so it is never null here.
     */
    val backend: StationDataSource? = StationDataSource(delegate.context)

    override val tags = listOf("show_departures")

    override val filters = listOf("CC-BY 3.0 AT Wiener Linien GmbH & Co KG")

    /**
     * Never answers synchronously, and all its work happens in answerAsync.
     */
    override fun answer(witResponse: WitMessageResponse): Answer? {
        return null
    }

    override fun answerAsync(witResponse: WitMessageResponse): Observable<Answer> {
        val firstOutcome = witResponse.firstOutcome
        d { "Finding route for $firstOutcome" }


        val startNearSearchModifier = firstOutcome.firstEntityValue("search_modifier_near")
        var start: WaveMapItem? = null
        if (startNearSearchModifier != null) {
            // Only the first map item of the near modifier is used, and an empty mapItems list
            // makes get(0) throw.
            start = startNearSearchModifier.mapItems?.get(0)
        }
        val startStation: String? = firstOutcome.firstEntityValue("vienna_public_transport_station")?.value
        val startLine = firstOutcome.firstEntityValue("vienna_public_transport_line")?.value

        // The device location is requested only when the message gives no start point at all.
        // Otherwise, start?.location is passed, and it may be null when only a station was named.
        if (start == null && startStation == null) {
            d { "Requesting location" }
            return delegate.requestLocation().toObservable().flatMap { location: Location? ->
                d { "Got location $location" }
                val realtime = backend!!.fetchRealtime(location, startStation, startLine, null)
                val suggestion = Answer("TODO")
                suggestion.realtime = realtime
                Observable.just(suggestion)
            }
        } else {
            d { "Not requesting location" }
            val realtime = backend!!.fetchRealtime(start?.location, startStation, startLine, null)
            val suggestion = Answer("TODO")
            suggestion.realtime = realtime
            return Observable.just(suggestion)
        }
    }
}
