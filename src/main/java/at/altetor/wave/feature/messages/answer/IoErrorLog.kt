/*
 * Lazy log text for an IOException; the 4000 ms in the text is a literal, not a computed value.
 */
package at.altetor.wave.feature.messages.answer

import java.io.IOException

internal class IoErrorLog(
        private val e: IOException
) : () -> String {
    override fun invoke(): String = "Error: $e - waiting 4000 ms"
}
