/*
 * Constant log text stating that a location must be requested.
 */
package at.altetor.wave.feature.messages.answer

internal object NeedLocationLog : () -> String {
    override fun invoke(): String = "fromResolved && from is null - need to request location"
}
