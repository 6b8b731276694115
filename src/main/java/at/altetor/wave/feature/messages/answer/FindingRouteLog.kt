/*
 * Lazy log text; the response's toString runs only when this is invoked.
 */
package at.altetor.wave.feature.messages.answer

import at.altetor.wave.api.model.WitOutcomeResponse

internal class FindingRouteLog(
        private val response: WitOutcomeResponse
) : () -> String {
    override fun invoke(): String = "Finding route for $response"
}
