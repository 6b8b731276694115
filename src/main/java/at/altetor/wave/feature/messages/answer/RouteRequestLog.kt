/*
 * Builds lazy log text for a route between two map items; invoking it only formats text and sends
 * no request.
 */
package at.altetor.wave.feature.messages.answer

import at.altetor.wave.commons.WaveMapItem

internal class RouteRequestLog(
        private val from: WaveMapItem,
        private val to: WaveMapItem
) : () -> String {
    /**
     * Both ends print through WaveMapItem's toString.
     */
    override fun invoke(): String = "Getting route from Google Directions API with from $from to $to"
}
