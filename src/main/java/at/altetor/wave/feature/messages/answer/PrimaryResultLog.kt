/*
 * Lazy log text for the primary query's routing data, printed through its toString.
 */
package at.altetor.wave.feature.messages.answer

import at.altetor.wave.commons.ParsedRoutingData

internal class PrimaryResultLog(private val result: ParsedRoutingData) : () -> String {
    override fun invoke(): String = "result for primary query: $result"
}
