package at.altetor.wave.feature.messages.answer

import at.altetor.wave.api.model.WitOutcomeResponse

/**
 * Lazy log text that shows only the response's intent, not the whole response.
 */
internal class UnexpectedIntentLog(
        private val response: WitOutcomeResponse
) : () -> String {
    override fun invoke(): String = "This should not happen - intent=${response.intent}"
}
