/*
 * Lazy log text; the connection's responseCode is read only when this is invoked, not when it is
 * created.
 */
package at.altetor.wave.feature.messages.answer

import java.net.HttpURLConnection

internal class ResponseCodeLog(
        private val connection: HttpURLConnection
) : () -> String {
    override fun invoke(): String = "downloadUrl got response code ${connection.responseCode}"
}
