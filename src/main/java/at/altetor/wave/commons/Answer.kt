/*
 * Holds one service reply as mutable, optional fields that callers fill as needed, with
 * getDisplayText choosing which text to show.
 */
package at.altetor.wave.commons

import android.location.Location
import at.altetor.wave.api.model.WienBotQuickReplyAdvanced
import at.altetor.wave.feature.public_transport.model.OgdRealtimeResponse

/**
 * A reply from a service.
 */
data class Answer(var answer: String?) {

    var parsedRoutingData: ParsedRoutingData? = null

    /**
     * Item that can be added as a chat bubble.
     */
    var item: MessageContent? = null

    var route: WaveMapItem? = null

    var routes: List<WaveMapItem>? = null

    var startRoute: WaveMapItem? = null

    var previousRoute: WaveMapItem? = null

    var character: Char? = null

    var location: Location? = null

    var stopName: String? = null

    var error: Throwable? = null

    var destinationName: String? = null

    var title: String? = null

    var text: String? = null

    var payload: Any? = null

    var realtime: OgdRealtimeResponse? = null

    var selection: List<WaveMapItem>? = null

    var quickReplies: List<WienBotQuickReplyAdvanced>? = null

    var flag : Boolean? = null

    /**
     * This constructor is for routing replies; it sets the routing data after the primary
     * constructor has set the answer.
     */
    constructor(answer: String, parsedRoutingData: ParsedRoutingData) : this(answer) {
        this.parsedRoutingData = parsedRoutingData
    }

    /**
     * Prefers the plain answer. Otherwise a GenericCardContent item yields its title and subtitle
     * joined by a newline, and anything else, including no item, yields an empty string.
     */
    fun getDisplayText(): String {
        val answer = answer
        if (answer != null) {
            return answer
        }
        val item = item
        return if (item is GenericCardContent) {
            item.title + "\n" + item.subTitle
        } else {
            ""
        }
    }
}
