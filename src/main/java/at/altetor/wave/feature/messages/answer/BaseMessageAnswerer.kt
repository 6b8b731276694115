/*
 * Abstract base class that gives answerers shared defaults: no filters, a synchronous answer that
 * only logs and returns null, and registration through the app's messages component. Its
 * buildClosestAnswer turns a list of places into one localized sentence, with a map item for each
 * place. It reads the Context from the delegate, so the delegate must be ready before answers are
 * built. Subclasses still supply tags and answerAsync.
 */
package at.altetor.wave.feature.messages.answer

import android.location.Location
import at.altetor.wave.WaveApp
import at.altetor.wave.api.model.WitMessageResponse
import at.altetor.wave.api.model.WitOutcomeResponse
import at.altetor.wave.commons.Answer
import at.altetor.wave.commons.Place
import at.altetor.wave.commons.WaveMapItem
import at.altetor.wave.commons.utils.getLocalizedString
import at.gv.wien.wienbot.R
import com.github.ajalt.timberkt.i

/**
 * A general superclass for all MessageAnswereres to implement common functionality
 */
abstract class BaseMessageAnswerer(val delegate: ResponseDelegate) : MessageAnswerer {

    /**
     * Injection runs here rather than in the constructor, so injected members are only available
     * once register has been called.
     */
    override fun register() {
        WaveApp.messagesComponent.inject(this);
    }

    override val filters: List<String>?
        get() {
            return null;
        }

    /**
     * Default for answerers that only answer through answerAsync: it logs the response and returns
     * no immediate answer.
     */
    override fun answer(witResponse: WitMessageResponse): Answer? {
        i { "No validation necessary for " + witResponse };
        return null
    }

    fun buildClosestAnswer(closestThings: List<Place>, entities: WitOutcomeResponse, currentLocation: Location, stringClass: String, prefixSubType: List<String>, details: List<String>?, showPlaces: Boolean): Answer {

        var i = 0
        var index = -1
        var place: String
        val stationNames = StringBuilder()
        val routes = mutableListOf<WaveMapItem>();
        val context = delegate.context

        // Each place adds its name to the sentence and a WaveMapItem to routes, so routes keeps
        // the same order as the names.
        for (closestThing in closestThings) {
            place = closestThing.name
            index++
            stationNames.append(place)
            routes.add(WaveMapItem(closestThing.location, closestThing.name, closestThing.subString(), closestThing.icon))
            // At item k (from 0), index is k and i is k+1. For three places this gives "A, B and
            // C.", for two "A and B.", and for one "A.".
            i++
            // comma between names, "and" before the last one, period at the end
            if (i + 1 < closestThings.size) {
                stationNames.append(", ")
            } else if (index < closestThings.size - 1) {
                stationNames.append(" ")
                stationNames.append(context.getString(R.string.and))
                stationNames.append(" ")
            } else {
                stationNames.append(".")
            }
        }

        // Sub-types are joined with commas and given a trailing space only when some exist, so an
        // empty list adds nothing to the sentence.
        var layer: String = (prefixSubType).joinToString(", ");
        if (layer != "") {
            layer = layer + " "
        }

        return when {
            // For no places, the sentence is looked up under the key stringClass plus
            // "_DIDNOTFIND".
            closestThings.isEmpty() -> Answer(getLocalizedString(context, "${stringClass}_DIDNOTFIND"))
            else -> {
                // Hiding places replaces only the names with the "here" text; routes still holds
                // every place.
                if (!showPlaces) {
                    stationNames.setLength(0)
                    stationNames.append(context.getString(R.string.here_))
                }
                var bikes_extra = ""
                if (!details.isNullOrEmpty()) {
                    bikes_extra = " (" + details.joinToString(", ") + ") "
                }

                val singular = closestThings.size == 1
                // Sentence order is article, "closest", sub-types, class name, is/are, names, then
                // details. Singular or plural is chosen by whether there is exactly one place.
                Answer(
                        StringBuilder().append(getLocalizedString(context, "${stringClass}_article_" + (if (singular) "SINGLE" else "PLURAL"))).append(" ")
                                .append(context.getString(if (singular) R.string.closest_SINGLE else R.string.closest_PLURAL)).append(" ")
                                .append(layer)
                                .append(if (singular) getLocalizedString(context, "${stringClass}") else getLocalizedString(context, "${stringClass}_PLURAL"))
                                .append(getLocalizedString(context, "${stringClass}_" + (if (singular) "is" else "are"))).append(" ")
                                .append(stationNames).append(" ").append(bikes_extra)
                                .toString()
                ).apply {
                    // The map items and the caller's location are attached so the answer can be
                    // shown on a map.
                    this.routes = routes;
                    this.location = currentLocation;
                }
            }
        }
    }
}
