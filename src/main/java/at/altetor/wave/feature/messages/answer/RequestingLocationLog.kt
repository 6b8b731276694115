/*
 * Constant log text announcing that a location request begins.
 */
package at.altetor.wave.feature.messages.answer

internal object RequestingLocationLog : () -> String {
    override fun invoke(): String = "Requesting location"
}
