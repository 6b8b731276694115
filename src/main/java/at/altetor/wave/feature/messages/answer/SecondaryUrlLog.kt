/*
 * The StringBuilder is read when this is invoked, so anything appended after construction still
 * appears.
 */
package at.altetor.wave.feature.messages.answer

internal class SecondaryUrlLog(
        private val url: StringBuilder
) : () -> String {
    override fun invoke(): String = "URL for secondary query: $url"
}
