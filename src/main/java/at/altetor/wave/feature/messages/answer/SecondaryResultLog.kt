package at.altetor.wave.feature.messages.answer

import at.altetor.wave.commons.ParsedRoutingData

internal class SecondaryResultLog(
        private val result: ParsedRoutingData
) : () -> String {
    /**
     * The text comes from ParsedRoutingData's own toString.
     */
    override fun invoke(): String = "result for secondary query: $result"
}
