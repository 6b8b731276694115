package at.altetor.wave.feature.messages.answer

import at.altetor.wave.commons.RoutingResult

internal class SecondaryResultLog(
        private val result: RoutingResult
) : () -> String {
    /**
     * The text comes from RoutingResult's own toString.
     */
    override fun invoke(): String = "result for secondary query: $result"
}
