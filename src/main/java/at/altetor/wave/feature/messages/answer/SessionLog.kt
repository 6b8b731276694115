/*
 * Lazy log text that joins a session ID with the origin and destination RoutePoints through their
 * toString.
 */
package at.altetor.wave.feature.messages.answer

internal class SessionLog(
        private val sessionId: String,
        private val origin: RoutePoint,
        private val destination: RoutePoint
) : () -> String {
    override fun invoke(): String = "sessionID: $sessionId origin: $origin destination: $destination"
}
