/*
 * Answers location requests (finding a place, remembering a place, distance to a place) from a
 * parsed wit response in two steps. The synchronous answer returns text only when no usable
 * location can be read; otherwise it returns null and leaves the reply to answerAsync. answerAsync
 * picks the "location" or "to" entity value and turns its places into map items. It trims those
 * items to a preferred count and builds the sentence in composeLocationMessage, which set_location
 * or get_distance may then overwrite. It emits the Answer with the map items, adds a colour hint
 * for short-term parking zones, then completes.
 */
package at.altetor.wave.feature.messages.answer

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.text.TextUtils
import at.altetor.wave.AppConfig
import at.altetor.wave.api.model.WitEntityValue
import at.altetor.wave.api.model.WitMessageResponse
import at.altetor.wave.api.model.WitOutcomeResponse
import at.altetor.wave.commons.Answer
import at.altetor.wave.commons.Place
import at.altetor.wave.commons.WaveMapItem
import at.altetor.wave.commons.extensions.findFirstMapItems
import at.altetor.wave.commons.extensions.getArticle
import at.altetor.wave.commons.extensions.hasEntityValue
import at.altetor.wave.commons.utils.formatDistance
import at.altetor.wave.feature.messages.location.EntityPicker
import at.gv.wien.wienbot.R
import com.github.ajalt.timberkt.d
import com.github.ajalt.timberkt.e
import com.github.ajalt.timberkt.i
import com.github.ajalt.timberkt.w
import org.apache.commons.lang3.StringUtils
import org.jetbrains.anko.defaultSharedPreferences
import rx.Observable
import java.io.IOException
import java.util.Locale

class LocationIntentHandler(delegate: ResponseDelegate) : BaseMessageAnswerer(delegate) {

    /**
     * Of these intents, set_location and get_distance get extra handling in answerAsync; any other
     * intent keeps the composed location message.
     */
    override val tags = listOf("get_location",
            "set_location",
            "get_distance")
    override val filters = listOf("Google", "car2go")

    override fun answer(witResponse: WitMessageResponse): Answer? {

        val firstOutcome = witResponse.firstOutcome

        // A near modifier whose first value has no map items yet returns null here, so the reply
        // comes from answerAsync alone.
        if (firstOutcome.entity("search_modifier_near") != null) {
            val nearPerson = firstOutcome.firstEntityValue("search_modifier_near")
            if (nearPerson?.mapItems == null) {
                // Wait for async variant.
                return null
            }
        }

        // Neither a location nor a destination with items: the location was not understood.
        var value = firstOutcome.firstEntityValue("location")
        // Checks mapItems and then locationItems of "location", then the same two for "to"; the
        // sorry text is returned only when all four are null, so a value with only locationItems
        // still passes.
        if (value?.mapItems == null) {
            value = firstOutcome.firstEntityValue("location")
            if (value?.locationItems == null) {
                value = firstOutcome.firstEntityValue("to")
                if (value?.mapItems == null) {
                    value = firstOutcome.firstEntityValue("to")
                    if (value?.locationItems == null) {
                        return Answer(delegate.context.getString(R.string.im_sorry_i_didnt_understand_which_location_you_mean))
                    }
                }
            }
        }
        // Any usable location returns null here; the actual text is produced by answerAsync.
        return null
    }

    override fun answerAsync(witResponse: WitMessageResponse): Observable<Answer> = Observable.create<Answer> { subscriber ->
        val context = delegate.context
        val firstOutcome = witResponse.firstOutcome

        // "location" takes priority over "to"; when both are missing the observable only logs and
        // completes without emitting an answer.
        var value = firstOutcome.firstEntityValue("location")
        if (value == null) {
            value = firstOutcome.firstEntityValue("to")
        }

        if (value != null) {
            if (value.locationItems != null) {
                // Converted places replace any map items the value already had.
                value.mapItems = toMapItems(value.locationItems!!)
            }
            val toAnnotate = ArrayList<WaveMapItem>()
            // A missing preferred count means 1. Counts below 1 become 1, except for short-term
            // parking zones, which take all items: a preferred count of 0 with 5 zone items gives
            // maxCount 5.
            var maxCount = value.preferedNumberOfItems ?: 1
            if (maxCount < 1) {
                // Short-term parking zones show all their items.
                if (value.value == "kurzparkzonen") {
                    maxCount = value.mapItems?.size ?: 1
                } else {
                    maxCount = 1
                }
            }
            val allPositions = firstOutcome.entities.hasEntityValue("all", "search_modifier")
            val positionsAtLeast = firstOutcome.entities.hasEntityValue("count", "search_modifier")
            // Either the "all" or the "count" search modifier lifts the maxCount cap below.
            val mapAllPositions = allPositions || positionsAtLeast

            if (value.mapItems != null) {
                for ((i, location) in value.mapItems!!.withIndex()) {
                    toAnnotate.add(location)
                    // Stops after index maxCount - 1, so exactly maxCount items are kept: with
                    // maxCount 2, indices 0 and 1.
                    if (!mapAllPositions && i >= maxCount - 1) {
                        break
                    }
                }
            }
            var answer = composeLocationMessage(toAnnotate, firstOutcome, value, context)

            // Set locations
            if (firstOutcome.intent == "set_location") {
                // The stored coordinates are the last map item of the "location" entity, whichever
                // value was chosen above.
                val coords = firstOutcome.firstEntityValue("location")?.mapItems?.lastOrNull()
                val specialLocations = firstOutcome.entities["special_location"]

                var typeStringResource = 0
                // Each named special location is saved as JSON under "specialLocation-<name>", and
                // commit writes synchronously. If several are present, the last home or work sets
                // the confirmation text.
                specialLocations?.forEach {
                    val locName = it.value
                    if (locName != null && coords != null) {
                        val editor = delegate.context.defaultSharedPreferences.edit()
                        val value = coords.toJson()
                        val key = "specialLocation-$locName"
                        d { "Saving to shared prefs: $key=$value" }
                        editor.putString(key, value)
                        editor.commit()
                        if (locName == "home" || locName == "work") {
                            typeStringResource = if (locName == "home") R.string.home else R.string.work
                        }
                    }
                }
                // Without a stored home or work (another special location, or no coordinates) the
                // location message stays.
                if (typeStringResource != 0) answer = context.getString(R.string.ok_ill_remember_that_you_here, context.getString(typeStringResource))
            }

            // Calculate distance
            if (firstOutcome.intent == "get_distance") {
                // The distance text replaces the message only when both the user position and a
                // first map item exist; an item without coordinates gives "?".
                val userLocation = delegate.currentLocation
                if (userLocation != null) {
                    val annotation = value.mapItems?.getOrNull(0)
                    if (annotation != null) {
                        val distance = annotation.location?.distanceTo(userLocation)?.let { formatDistance(it) } ?: "?"
                        answer = context.getString(R.string.is_away, value.value, distance)
                    }
                }
            }

            val messageResponse: Answer
            // With no items to show, every text built above, including the set_location and
            // distance messages, is replaced by the not-found message.
            if (toAnnotate.size > 0) {
                messageResponse = Answer(answer)
                messageResponse.routes = toAnnotate
                messageResponse.flag = mapAllPositions || positionsAtLeast

                firstOutcome.firstEntityValue("transport_type")?.let {
                    if (it.value == "car") {
                        // A "car" transport type marks the answer with the character 'd'.
                        messageResponse.character = 'd'
                    }
                }

                val searchModifierPickedEntity = EntityPicker.pickEntity(firstOutcome.entity("search_modifier_near"))
                val mapItems = firstOutcome.entities.findFirstMapItems("search_modifier_near")
                // The map location comes from the near entity's map items unless the picked near
                // value is the user's current location.
                if (searchModifierPickedEntity?.value != "current location" && mapItems != null) {
                    messageResponse.location = mapItems.location
                }
            } else {
                messageResponse = Answer(context.getString(R.string.im_sorry_i_couldnt_find_that_location_near_you))
            }

            subscriber.onNext(messageResponse)

            // Parking zones get this hint as a second message after the main answer.
            if (value.value == "kurzparkzonen") {
                subscriber.onNext(Answer(context.getString(R.string.short_term_parking_hint_colors)))
            }
        } else {
            w { "mapArrayToUse us null!" }
        }
        subscriber.onCompleted()
    }

    private fun composeLocationMessage(routes: ArrayList<WaveMapItem>,
                                       firstOutcome: WitOutcomeResponse,
                                       value: WitEntityValue, context: Context): String {
        // "SCO2T" keeps its spelling; other values get their first letter capitalised.
        var name: String = if (value.value == "SCO2T") value.value else StringUtils.capitalize(value.value)
        // Special locations keep the entity value as name.
        if (value._entity != "special_location") {
            // Uses the last route's title when it has one; parking zones keep the entity name.
            if (routes.lastOrNull()?.title != null && value.value != "kurzparkzonen") {
                name = routes.last().title!!
            }
        }

        // Collects the near modifier and every limitation string into a parenthesised suffix: name
        // "Bank" with near "In der Nähe" and limitation "open" becomes "Bank (In der Nähe, open)".
        var subString = ArrayList<String>()
        if (firstOutcome.firstEntityValue("search_modifier_near") != null) {
            val pickEntity = EntityPicker.pickEntity(firstOutcome.entity("search_modifier_near"))
            var near = pickEntity?.value?.capitalize()
            if (near == "Current location") {
                near = "In der Nähe"
            }
            if (near != null) {
                subString.add(near)
            }
        }

        firstOutcome.entities.values.forEach {
            // Only the first value of each entity contributes limitation strings.
            val locationValues = it[0]?.limitationStrings
            locationValues?.forEach { locationValue ->
                subString.add(locationValue)
            }
        }

        if (subString.size > 0) {
            name += " (" + subString.joinToString(", ") + ")"
        }

        // The checks below overwrite answer in turn, so the last matching one wins. A parking zone
        // beats the second count check, which beats current location, then get_route, then the
        // address sentence, then the first count and all texts.
        var answer = context.getString(R.string.is_here, name)

        val allPositions = firstOutcome.entities.hasEntityValue("all", "search_modifier")
        val positionsAtLeast = firstOutcome.entities.hasEntityValue("count", "search_modifier")

        if (allPositions) {
            // A value equal to its own uppercase form gets the generic places text instead of a
            // sentence with the name.
            answer = if (value.value == value.value.uppercase()) {
                context.getString(R.string.i_found_these_places)
            } else {
                context.getString(R.string.are_here, name)
            }
        }

        if (positionsAtLeast) {
            answer = context.getString(R.string.found_at_least, routes.size, name)
        }

        val firstValue = firstOutcome.firstEntityValue("location")
        val mapItem = firstValue?.mapItems?.firstOrNull()
        // Uses the address of the first "location" map item, with the dative article from
        // getArticle, unless all positions were requested.
        if (mapItem != null && !allPositions) {
            mapItem.formattedAddress?.let {
                if (it.isNotEmpty()) {
                    val article = it.getArticle(AppConfig.Companion.Case.DATIVE, context)
                    answer = name + context.getString(R.string.`is`) + " " + article + " " + it
                }
            }
        }

        if (firstOutcome.intent == "get_route") {
            answer = context.getString(R.string.thats_how_i_would_go_to, name)
        }

        if (value.value == "current location") {
            answer = context.getString(R.string.you_are_here)
            // Geocodes the last map item only when a Geocoder is available; a null location on
            // that item throws at the !! below.
            if (Geocoder.isPresent() && value.mapItems != null) {
                val geocoder = Geocoder(context, Locale.getDefault())
                val location = value.mapItems!!.last().location!!

                var addresses: List<Address>? = null
                try {
                    // Asks for at most one address.
                    addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
                } catch (ioException: IOException) {
                    answer = delegate.context.getString(R.string.service_not_available)
                    e(ioException) { "Error getting address from geocoder: $answer" }
                } catch (illegalArgumentException: IllegalArgumentException) {
                    // Catch invalid latitude or longitude values.
                    answer = "Invalid lat/lng used."
                    e(illegalArgumentException) { "Error getting address from geocoder Err $answer. Latitude = ${location.latitude} Longitude = ${location.longitude}" }
                }

                // Handle case where no address was found.
                if (addresses == null || addresses.isEmpty()) {
                    answer += " " + context.getString(R.string.no_address_found)
                } else {
                    val address = addresses[0]
                    // Joins all address lines, indices 0 through maxAddressLineIndex, with ", " on
                    // a new line.
                    val addressFragments = (0..address.maxAddressLineIndex).map { i -> address.getAddressLine(i) }
                    answer += "\n" + TextUtils.join(", ", addressFragments)
                }
            }
        }

        if (positionsAtLeast) {
            // This count text overrides the current-location text and the earlier found_at_least
            // text.
            answer = if (value.value == value.value.uppercase()) {
                context.getString(R.string.count_found_minimum, routes.size)
            } else {
                context.getString(R.string.count_found_minimum_of_type, routes.size, name)
            }
        }

        if (value.value == "kurzparkzonen") {
            answer = context.getString(R.string.the_map_shows_you_last_word, name)
        }

        return answer
    }

    /**
     * Builds one map item for each place, in the same order, from its location, name, subString
     * and icon.
     */
    private fun toMapItems(locations: List<Place>): List<WaveMapItem> {

        i { "annotationsForLocations with " + locations.toString() }
        val annotations = ArrayList<WaveMapItem>()

        for (location in locations) {
            val annotation = WaveMapItem(location.location, location.name, location.subString(), location.icon)
            annotations.add(annotation)
        }
        return annotations
    }
}
