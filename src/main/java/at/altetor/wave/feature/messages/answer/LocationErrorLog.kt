/*
 * Constant log text for a failed location request, with no exception details.
 */
package at.altetor.wave.feature.messages.answer

internal object LocationErrorLog : () -> String {
    override fun invoke(): String = "Error requesting location"
}
