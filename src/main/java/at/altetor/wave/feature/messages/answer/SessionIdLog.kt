/*
 * Lazy log text that embeds the session ID string as given.
 */
package at.altetor.wave.feature.messages.answer

internal class SessionIdLog(private val sessionId: String) : () -> String {
    override fun invoke(): String = "Wiener Linien session ID: $sessionId"
}
