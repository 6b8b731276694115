/*
 * Lazy log text that puts the given query string after a fixed prefix, unchanged.
 */
package at.altetor.wave.feature.messages.answer

internal class PrimaryQueryLog(
        private val query: String
) : () -> String {
    override fun invoke(): String = "primaryQuery with $query"
}
