/*
 * Turns user text into chat display messages. processNewText shortens the text and sends it to the
 * repository. It logs the intent to analytics and preprocesses the response with
 * EntityProcessorDispatcher. It then asks the MessageAnswerer registered for that intent for an
 * instant or async answer. buildAnswers turns each Answer into text, map, route, departure, ozone,
 * quick-reply and feedback messages, and it also starts speech. lastLocation is set on each
 * request and shared with the handlers through the ResponseDelegate members. The communicators map
 * is filled in init and grows for serverSide_ intents, and errors become answer messages rather
 * than stream errors.
 */
package at.altetor.wave.feature.messages

import android.content.Context
import android.content.Intent
import android.location.Location
import android.media.AudioManager
import android.os.Vibrator
import android.preference.PreferenceManager

import at.altetor.wave.WaveApp
import at.altetor.wave.api.model.WitMessageResponse
import at.altetor.wave.commons.AdditionalBubbleOptions
import at.altetor.wave.commons.Answer
import at.altetor.wave.commons.DisplayMessage
import at.altetor.wave.commons.Feedback
import at.altetor.wave.commons.InputType
import at.altetor.wave.commons.LinkContent
import at.altetor.wave.commons.MapContent
import at.altetor.wave.commons.OzoneEvent
import at.altetor.wave.commons.PublicRouteEvent
import at.altetor.wave.commons.PublicTransportStop
import at.altetor.wave.commons.QuickReplyEvent
import at.altetor.wave.commons.ParsedRoutingData
import at.altetor.wave.commons.TransitLine
import at.altetor.wave.commons.WannEvent
import at.altetor.wave.commons.WaveMapItem
import at.altetor.wave.commons.errors.ValidationException
import at.altetor.wave.commons.errors.WaveException
import at.altetor.wave.commons.utils.DistanceComparator
import at.altetor.wave.commons.utils.currentLanguageUpper
import at.altetor.wave.commons.utils.joinSentences
import at.altetor.wave.commons.utils.toPrettyJson
import at.altetor.wave.feature.messages.answer.ElizaAnswerer
import at.altetor.wave.feature.messages.answer.EntityAnswerHandler
import at.altetor.wave.feature.messages.answer.IntentAnswerHandler
import at.altetor.wave.feature.messages.answer.RouteHandler
import at.altetor.wave.feature.messages.answer.LocationIntentHandler
import at.altetor.wave.feature.messages.answer.MessageAnswerer
import at.altetor.wave.feature.messages.answer.OzoneHandler
import at.altetor.wave.feature.messages.answer.ParkLocationHandler
import at.altetor.wave.feature.messages.answer.PublicTransportHandler
import at.altetor.wave.feature.messages.answer.ResponseDelegate
import at.altetor.wave.feature.messages.answer.RouteIntentHandler
import at.altetor.wave.feature.messages.answer.TimeHandler
import at.altetor.wave.feature.messages.answer.TreeHandler
import at.altetor.wave.feature.messages.answer.WienBotProcessor
import at.altetor.wave.feature.messages.location.EntityProcessorDispatcher
import at.altetor.wave.feature.public_transport.model.Line
import at.altetor.wave.feature.public_transport.model.OgdRealtimeResponse

import at.gv.wien.wienbot.R

import com.github.ajalt.timberkt.d
import com.github.ajalt.timberkt.i
import com.github.ajalt.timberkt.w
import com.google.android.gms.analytics.HitBuilders

import rx.Observable
import rx.Single

import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URLEncoder
import java.net.UnknownHostException

import javax.inject.Singleton

/**
 * One instance holds the handler registry and the last known location, and it serves as the
 * ResponseDelegate that every registered handler receives at construction.
 */
@Singleton
class MessageProcessor(private val witManager: MessageRepository, private val appContext: Context) : ResponseDelegate {

    /**
     * Gives handlers the application context passed to the constructor.
     */
    override val context: Context
        get() = appContext
    /**
     * Emits the location stored by the latest processNewText call; no fresh location is requested.
     */
    override val locationUpdates: Single<Location>
        get() = Single.just(lastLocation)

    override val currentLocation: Location?
        get() = lastLocation

    /**
     * Like locationUpdates, this only returns the stored value, which may be null.
     */
    override fun requestLocation(): Single<Location?> = Single.just(lastLocation)


    /**
     * Overwritten by every processNewText call, including with null. It is read by the delegate
     * members, by handleIntent, and by buildAnswers as the default map location.
     */
    private var lastLocation: Location? = null
    /**
     * Filled from the handlers' filters during registration, with duplicates kept. inputText is
     * the only reader.
     */
    private val filterNames = ArrayList<String>()
    /**
     * Maps an intent tag to its handler. When a tag is registered twice, the later handler
     * replaces the earlier one. findCommunicator adds entries lazily for serverSide_ intents.
     */
    private val communicators = HashMap<String, MessageAnswerer>()
    /**
     * Declared above the init block, so it exists before any handler is registered.
     */
    private val intentHandler = EntityProcessorDispatcher(this)


    /**
     * Entry point for a user message. Text longer than 256 characters is cut, so a 300-character
     * message sends characters 0 to 255. The location is stored before the fetch so that both
     * preprocessing and the handlers see it. Any error in the chain becomes a single list of
     * messages, so the subscriber gets a normal result instead of onError.
     */
    fun processNewText(text: String, location: Location?, input: InputType): Observable<List<DisplayMessage>> {
        this.lastLocation = location
        return witManager.fetchMessage(
                if (text.length > 256) text.substring(0, 256) else text,
                input)
                .toObservable()
                .flatMap { response ->
                    d { "Got Wit response: $response" }
                    // Copies the input type onto the response so that later handlers can tell how
                    // the text was entered.
                    response.inputType = input
                    this.handleIntent(response).toObservable()
                }
                .flatMap { response ->
                    d { "Got Wit response after preprocessing: " + response + "\nSerialized WitMessageResponse:\n" + response.toPrettyJson() }
                    // Emits one combined list for the whole response, whether the answer was
                    // instant or async.
                    this.answerForIntent(response)
                }
                .onErrorReturn { error ->
                    w { "processNewText: got error $error" }
                    // wrapError supplies the text, plus a link only for errors that carry one.
                    val message = wrapError(error!!)
                    val answer = Answer(message.message)
                    if (message.linkUri != null && message.linkText != null) {
                        // The link is attached only when both the target and the label are
                        // present.
                        answer.item = LinkContent(message.linkUri, message.linkText)
                    }
                    // A null response and isLast=false mean no feedback options are attached, but
                    // the error text is still spoken.
                    buildAnswers(answer, null, false)
                }
    }

    /**
     * Sends an analytics event with the intent as action and the raw text as label, then hands the
     * response to the dispatcher. The cast assumes the application context is a WaveApp.
     */
    private fun handleIntent(response: WitMessageResponse): Single<WitMessageResponse> {
        val intent = response.firstOutcome.intent
        ((appContext.applicationContext as WaveApp).getTracker().send(
                HitBuilders.EventBuilder()
                        .setCategory("User Intent")
                        .setAction(intent)
                        .setLabel(response._text)
                        .build()
        ))
        // Relies on processNewText having just stored the location.
        return intentHandler.processResponse(response, lastLocation)
    }

    /**
     * @param response The answer coming from wit.
     */
    private fun answerForIntent(response: WitMessageResponse): Observable<List<DisplayMessage>> {
        // Lookup order is the exact tag first, then a created handler for serverSide_ intents,
        // then the "wienbot" tag.
        val intent = response.firstOutcome.intent
        d { "Intent: $intent" }
        var communicator: MessageAnswerer? = findCommunicator(intent)
        if (communicator == null)
            // The fallback works only if some registered communicator claimed the "wienbot" tag.
            // Otherwise communicator stays null and the reply at the end is used.
            communicator = communicators["wienbot"]

        // A non-null synchronous answer ends processing here. It gets neither the response's
        // additional quick replies nor feedback options, because isLast is false.
        val answerForInstant = communicator?.answer(response)
        if (answerForInstant != null) {
            return Observable.just(buildAnswers(answerForInstant, null, false))
        }

        if (communicator != null) {
            // answerAsync may return null, and then the code falls through to the final apology
            // message.
            val asyncAnswer = communicator.answerAsync(response)
            // onErrorReturn emits the replacement answer and then completes, so any answers the
            // handler would have sent after the error are lost.
            val result = asyncAnswer?.onErrorReturn { error ->
                error!!.printStackTrace()
                w { "dispatchIntent got error $error" }
                val message = wrapError(error)
                val answer = Answer(message.message)
                if (message.linkUri != null && message.linkText != null) {
                    answer.item = LinkContent(message.linkUri, message.linkText)
                }
                answer
            }?.toList()?.map { answers ->
                d { "dispatchIntent got answer $answers" }
                // toList gathered every async answer, so the messages of all answers are flattened
                // into one list here.
                val answersBuilder: MutableList<DisplayMessage> = ArrayList()
                for ((index, answer) in answers.withIndex()) {
                    // Only the last answer receives the fallback quick replies and the feedback
                    // options.
                    val isLast = index == answers.size - 1
                    // Prepopulate with suggestions
                    if (isLast) {
                        if (answer.quickReplies.isNullOrEmpty()) {
                            if (!response.additionalQuickReplies.isNullOrEmpty())
                                answer.quickReplies = response.additionalQuickReplies
                        }
                    }
                    // buildAnswers also triggers speech, so each answer in the list is spoken
                    // separately.
                    answersBuilder.addAll(buildAnswers(answer, response, isLast))
                }
                answersBuilder.toList()
            }
            if (result != null) {
                return result
            }
        }

        // Reached when no handler was found or the handler produced no answer; the intent name is
        // passed as the format argument.
        return Observable.just(listOf(DisplayMessage(true, appContext.getString(R.string.im_sorry_but_patrick_must_have_screwed_up_somewhere_dont_know_how_to, intent))))
    }

    /**
     * Communicators can be registered (in the constructor of MessageProcessor)
     * by adding them to the supplied list. It's possible to register one
     * communicator object for multiple intents and also to register a specific
     * predefined list of intents whose during processing can be compared to
     * an intent generated by the entity processor.
     * @param communicators The list of communicators.
     */
    private fun registerCommunicators(communicators: List<MessageAnswerer>) {
        // register() runs on each handler before its tags and filters are read. A null tags or
        // filters list is skipped.
        for (communicator in communicators) {
            communicator.register()
            communicator.tags?.let {
                for (tag in it) {
                    registerCommunicator(communicator, tag)
                }
            }
            communicator.filters?.let {
                for (filter in it) {
                    addFilterName(filter)
                }
            }
        }
    }

    /**
     * A plain map put, so the last handler registered for a tag wins.
     */
    private fun registerCommunicator(communicator: MessageAnswerer, intentName: String) {
        communicators[intentName] = communicator
    }

    private fun addFilterName(name: String) {
        filterNames.add(name)
    }

    /**
     * For a name such as "serverSide_x", the first call creates and caches an EntityAnswerHandler
     * and later calls reuse it. Any other unknown intent returns null.
     */
    private fun findCommunicator(intent: String): MessageAnswerer? {
        var result: MessageAnswerer? = communicators[intent]
        if (result == null && intent.startsWith("serverSide_")) {
            result = EntityAnswerHandler(this)
            result.register()
            communicators[intent] = result
        }
        return result
    }

    /**
     * The branches are tried in a fixed order: error, routes, parsed routing data, selection,
     * realtime, ozone, then plain text and item. Only the first match renders, so an answer with
     * both routes and realtime shows only the map. Quick replies follow, feedback options go on
     * the last content message, and finally the first two texts are spoken.
     */
    private fun buildAnswers(answer: Answer, response: WitMessageResponse?, isLast: Boolean?): List<DisplayMessage> {
        var result: MutableList<DisplayMessage> = ArrayList()
        // The map location defaults to the stored location, and in the routes branch to the first
        // route.
        var location = answer.location
        if (location == null) {
            location = lastLocation
        }
        if (answer.error != null) {
            result.add(DisplayMessage(true, answer.error.toString()))
        } else {
            val routes: List<WaveMapItem>? = answer.routes
            val routingData: ParsedRoutingData? = answer.parsedRoutingData

            if (routes != null) {
                result.add(DisplayMessage(true, answer.answer))
                // Defaults the map marker letter to 'w' when the answer has no character.
                val label = if (answer.character != null) answer.character!! else 'w'
                // Assumes the routes list has at least one item.
                location = location ?: routes[0].location
                val mapMessage = DisplayMessage(true, null as String?)
                val mapContent = MapContent()
                mapContent.label = label
                mapContent.location = location
                mapContent.zoomToFit = answer.flag
                // Several routes, or one route carrying GeoJSON, are drawn as points. A single
                // plain route is shown as the selected item.
                if (routes.size > 1 || routes[0].geoJsonData != null) {
                    mapContent.points = routes
                } else {
                    mapContent.selected = routes[0]
                }
                mapMessage.content = mapContent
                result.add(mapMessage)
            } else if (routingData != null) {
                result.add(DisplayMessage(true, answer.answer))
                val tripID = routingData.tripID
                result.add(DisplayMessage(true, PublicRouteEvent(tripID, routingData)))
            } else if (answer.selection != null) {
                result.add(DisplayMessage(true, answer.answer))
                val mapContent = MapContent()
                // In a selection map, the route gives the location, startRoute the center, and
                // previousRoute the highlighted item.
                mapContent.location = if (answer.route != null) answer.route!!.location else null
                mapContent.center = if (answer.startRoute != null) answer.startRoute!!.location else null
                mapContent.selected = answer.previousRoute
                mapContent.label = answer.character
                mapContent.points = answer.selection
                result.add(DisplayMessage(true, mapContent))
            } else if (answer.realtime != null) {
                result.add(DisplayMessage(true, answer.answer))
                val messageObject = DisplayMessage(true)
                val wannEventObject = WannEvent()
                messageObject.content = wannEventObject
                // Unlike the other branches, this location falls back to the answer's route, not
                // to lastLocation.
                wannEventObject.location = answer.location
                if (wannEventObject.location == null) {
                    wannEventObject.location = if (answer.route == null) null else answer.route!!.location
                }
                wannEventObject.title = answer.destinationName
                wannEventObject.subTitle = answer.stopName
                wannEventObject.letter = answer.character
                if (answer.realtime != null) {
                    // The stops must be grouped and set on the event first, because
                    // convertRealtimeToText reads event.items.
                    wannEventObject.items = groupMonitorsByStation(answer.realtime!!, wannEventObject.location)
                    messageObject.message = convertRealtimeToText(answer, wannEventObject)
                }
                result.add(messageObject)
            } else if ("ozone" == answer.title && answer.payload is Int) {
                result.add(DisplayMessage(true, answer.answer))
                result.add(DisplayMessage(true, OzoneEvent(answer.payload as Int)))
            } else {
                // Empty answer text is skipped, so this branch can yield an empty list. Nothing is
                // then spoken unless quick replies are added.
                result = ArrayList()
                if (answer.answer != null && !answer.answer!!.isEmpty())
                    result.add(DisplayMessage(true, answer.answer!!))
                if (answer.item != null)
                    result.add(DisplayMessage(true, answer.item!!))
            }
            if (answer.quickReplies != null) {
                // Quick replies always come after the content of this answer.
                result.add(DisplayMessage(true, QuickReplyEvent(answer.quickReplies!!)))
            }
            // add feedback url for last message
            if (true == isLast && response != null) {
                // The user's original text is used both in the feedback link and in the Feedback
                // record.
                val feedbackItems = response.firstOutcome._text
                // The text is URL-encoded as UTF-8 and appended to the base address.
                val feedbackEmail = "https://assistant.example/frage/" + URLEncoder.encode(feedbackItems, "utf-8")
                // Picks the last message that is not quick replies. For [text, map, quick
                // replies], the map receives the options.
                val last = result.reversed().firstOrNull { m -> m.content !is QuickReplyEvent }
                last?.let {
                    // Carries the question, the displayed answer text, the upper-case language
                    // code and the platform name, plus backendUrl.
                    it.bubbleOptions = AdditionalBubbleOptions(
                        feedbackEmail,
                        Feedback(
                            feedbackItems,
                            answer.getDisplayText(),
                            currentLanguageUpper(),
                            "android",
                            "2.2.13"
                        ),
                        backendUrl
                    )
                }
            }
        }
        // Joins the text of the first two messages with a space: ["Hi", "There"] becomes "Hi
        // There". If the first is a map with no text, only the second is used. Messages after the
        // second are never spoken.
        var toSpeak: String? = null
        if (result.size > 0 && result[0].message != null) {
            toSpeak = result[0].message
        }
        if (result.size > 1 && result[1].message != null) {
            toSpeak = if (toSpeak == null) result[1].message else toSpeak + " " + result[1].message!!
        }
        if (toSpeak != null) {
            speak(toSpeak)
        }
        return result
    }

    /**
     * Groups monitors into stops keyed by the stop's "name" property and keeps the order in which
     * stops are first seen. The "title" property becomes the display name. Within a stop, monitors
     * are grouped by line name.
     */
    private fun groupMonitorsByStation(response: OgdRealtimeResponse, location: Location?): List<PublicTransportStop> {
        val result = ArrayList<PublicTransportStop>()
        val stopsById = HashMap<String, PublicTransportStop>()

        for (monitor in response.data.monitors) {
            val locationStop = monitor.locationStop
            val id = locationStop.properties["name"] as String
            var resultStop: PublicTransportStop? = stopsById[id]
            if (resultStop == null) {
                val name = locationStop.properties["title"] as String
                // Coordinates follow GeoJSON order, so index 1 is latitude and index 0 is
                // longitude.
                val lat = locationStop.geometry.coordinates[1].toDouble()
                val lng = locationStop.geometry.coordinates[0].toDouble()
                resultStop = PublicTransportStop(name, lat, lng)
                resultStop.label = id
                resultStop.departures = ArrayList()
                stopsById[id] = resultStop
                result.add(resultStop)
            }

            // Only the first line of each monitor is considered, so every monitor must list at
            // least one line.
            val line: Line = monitor.lines.get(0)

            var resultDepartureLine = resultStop.departures!!.firstOrNull({ l -> l.lineName == line.name })
            if (resultDepartureLine == null) {
                resultDepartureLine = TransitLine(line.name)
                // The destination field holds the toDirectionCode rank, and the sort below orders
                // lines by that rank.
                resultDepartureLine.destination = RouteHandler.toDirectionCode(resultDepartureLine.lineName)
                resultStop.departures!!.add(resultDepartureLine)
            }

            resultDepartureLine.monitors.add(monitor)
        }

        // Lines within a stop are ordered by their direction-code rank, and each line's monitors
        // are ordered alphabetically by their towards text.
        for (resultStop in result) {
            if (resultStop.departures != null && resultStop.departures!!.size > 1)
                resultStop.departures!!.sortWith(compareBy { it.destination })

            if (resultStop.departures != null) {
                for (resultDeparture in resultStop.departures!!) {
                    if (resultDeparture.monitors.size > 1) {
                        resultDeparture.monitors.sortWith(compareBy { it.lines[0].towards })
                    }
                }
            }
        }
        // With a location, stops are ordered by distance from it. Without one, they keep
        // first-seen order.
        return if (location != null) {
            result.sortedWith(DistanceComparator<PublicTransportStop>(location))
        } else {
            result
        }
    }

    /**
     * Describes only the first stop, meaning the nearest one when a location was known, and that
     * stop's first line after ranking. It covers at most two directions. It returns null when the
     * answer has no destinationName, and a "no stations" text when there are no stops.
     */
    private fun convertRealtimeToText(answer: Answer, event: WannEvent): String? {
        val stops = event.items

        if (answer.destinationName == null) {
            d { "convertRealtimeToText answer.line is null" }
            return null
        }

        val builder = StringBuilder()
        if (stops != null && stops.size > 0) {
            val stop = stops[0]

            // Estimated minutes to the stop; the result is not used
            if (event.location != null) {
                Math.round(Math.max(0.0f, (event.location!!.distanceTo(stop.location) - 10.0f) / 49))
            }

            // Departures is never null here because groupMonitorsByStation always sets it and adds
            // a line for each monitor.
            val line = stop.departures!![0]

            builder.append(stop.name).append(" ")

            builder.append(appContext.getString(R.string.line)).append(" ").append(line.lineName).append(":")

            // Only the first two directions are described
            var send = 1
            for (monitor in line.monitors) {
                if (send > 2) {
                    break
                }

                builder.append(" ").append(appContext.getString(R.string.direction)).append(" ")

                val lineInMonitor = monitor.lines.get(0)
                builder.append(lineInMonitor.towards)

                if (!lineInMonitor.departures.departure.isEmpty()) {
                    val nextDeparture = lineInMonitor.departures.departure.get(0)


                    // A countdown of 1 uses the singular wording; any other value, including 0,
                    // uses the number with the plural wording. A missing countdown is counted
                    // from the real (else planned) departure time.
                    val countdown = nextDeparture.departureTime.countdown ?: Math.max(0L, ((nextDeparture.departureTime.timeReal ?: nextDeparture.departureTime.timePlanned).time - System.currentTimeMillis()) / 60000).toInt()
                    builder.append(" ").append(appContext.getString(R.string.in_minutes)).append(" ").append(if (countdown == 1) appContext.getString(R.string.one_minute) else countdown.toString()).append(" ").append(if (countdown == 1) appContext.getString(R.string.minute) else appContext.getString(R.string.minutes))

                    // Marks the time as realtime only when the departure reports itself as
                    // realtime.
                    if (nextDeparture.isRealtime()) {
                        builder.append(" (").append(appContext.getString(R.string.realtime)).append(")")
                    }
                } else {
                    builder.append(" ").append(appContext.getString(R.string.no_data_available))
                }
                // Each direction ends with a period, giving text such as "<stop> <line> X:
                // <direction> A <in> 3 <minutes>."
                builder.append(".")
                send++
            }

            val result = builder.toString()
            d { "convertRealtimeToText text " + result }
            return result
        } else {
            return appContext.getString(R.string.no_stations_near_you)
        }
    }



    private fun speak(answer: String) {
        val systemLanguage = "wienbot".contains("wienbot")
        speakAloud(answer, systemLanguage)
    }

    /**
     * In silent or vibrate ringer mode, the device vibrates for 500 ms instead of speaking. When
     * the mute_wave_voice preference is set, nothing happens at all. Otherwise the text is
     * respelled for pronunciation and requested as speech through a broadcast, and nothing here
     * waits for the result.
     */
    private fun speakAloud(text: String, systemLanguage: Boolean) {
        if (isSilentMode()) {
            val v = appContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            v.vibrate(500)
            return
        } else if (PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("mute_wave_voice", false)) {
            i { "Text-to-speech is disabled in preferences" }
            return
        }

        // Only this replacement ignores case. The " U2 " rule needs a space on both sides, so it
        // does not match at the very start or end of the text.
        var answer = text.replace("Car2Go", "KarTuGo", true)
        answer = answer.replace(" U2 ", " U 2 ")
        answer = answer.replace("gebeamed", "gebiemt")
        answer = answer.replace("µg/m³", "myu grams per cubic meter")
        answer = answer.replace("SCO2T", "scoot")
        answer = answer.replace("ÖBB", "Ö B B")
        answer = answer.replace("\n", " ")
        answer = answer.split(" ").map {s -> (if (s.contains("https://") || s.contains("http://") || s.contains("www")) ". Link " else s) }.joinToString(separator = " ")

        val formattedAnswer = answer
        d { "Speaking text $formattedAnswer with system language $systemLanguage" }

        // The broadcast action and the "text" and "systemLanguage" extras must match whatever
        // receiver handles speech.
        val ttsIntent = Intent()
        ttsIntent.action = "at.altetor.wave.speak_text"
        ttsIntent.putExtra("text", formattedAnswer)
        ttsIntent.putExtra("systemLanguage", systemLanguage)

        appContext.sendBroadcast(ttsIntent, null)
    }

    /**
     * Both vibrate and silent ringer modes count as silent.
     */
    private fun isSilentMode(): Boolean {
        val audio = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val ringerMode = audio.ringerMode
        return ringerMode == AudioManager.RINGER_MODE_VIBRATE || ringerMode == AudioManager.RINGER_MODE_SILENT
    }



    /**
     * Fills the resource with the collected filter names, joined in a sentence with the localized
     * word for "and".
     */
    override val inputText: String get() {
        return appContext.getString(R.string.my_data_comes_from_im_not_related_to_any_of_these_companies_all_data_is_provided_as_is_with_no_liabi,
                joinSentences(filterNames.toList(), appContext.getString(R.string.and)))
    }

    /**
     * Starts from a general message that includes the raw error text. Common network exceptions
     * switch it to the connection message, and a WaveException uses its own message when it has
     * one. The ValidationException check is a separate step, so it adds the settings link whatever
     * message was chosen.
     */
    private fun wrapError(error: Throwable): UserErrorMessage {
        error.printStackTrace()
        val rawMessage = error.message ?: error.toString()
        var message: String = appContext.getString(R.string.error_unexpected_general, rawMessage)
        var link: String? = null
        var linkText: String? = null

        if (error is SocketException || error is SocketTimeoutException
            || error is UnknownHostException || error is NoRouteToHostException
            || error is ProtocolException || error is ConnectException) {

            message = appContext.getString(R.string.error_internet_connection)
        } else if (error is WaveException) {
            val errorMessage = error.message
            if (errorMessage != null) {
                message = errorMessage
            }
        }

        if (error is ValidationException) {
            linkText = appContext.getString(R.string.android_settings)
            // This is a settings action name for opening the system location settings, not a web
            // address.
            link = "android.settings.LOCATION_SOURCE_SETTINGS"
        }

        return UserErrorMessage(message, link, linkText)
    }

    /**
     * Initialized before the init block runs, because it is declared above it. It is passed into
     * every feedback option.
     */
    private val backendUrl = "https://api.assistant.example/"

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block has to
     * stay below the communicators map and filterNames list it fills. Moved above them,
     * registration would touch fields that are not yet set. Each handler also receives this object
     * before construction has finished.
     */
    init {
        // Handlers are registered in list order. When several claim the same tag, the last one,
        // with WienBotProcessor appended at the end, takes it.
        val context = this
        val communicatorList = mutableListOf<MessageAnswerer>(
            IntentAnswerHandler(context),
            LocationIntentHandler(context),
            TimeHandler(context),
            RouteIntentHandler(context),
            PublicTransportHandler(context),
            OzoneHandler(context),
            ElizaAnswerer(context),
            TreeHandler(context),
            ParkLocationHandler(context)
        )
        val activeBots = "wienbot"
        if (activeBots.contains("wienbot")) {
            communicatorList.add(WienBotProcessor(context))
        }
        // Registration must happen here, after communicators and filterNames exist, because
        // findCommunicator and inputText depend on them.
        registerCommunicators(communicatorList)
        d { "Registered ${communicatorList.size} communicators" }
    }

}
