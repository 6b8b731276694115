/*
 * Constant log text saying that no location request is made.
 */
package at.altetor.wave.feature.messages.answer

internal object NotRequestingLocationLog : () -> String {
    override fun invoke(): String = "Not requesting location"
}
