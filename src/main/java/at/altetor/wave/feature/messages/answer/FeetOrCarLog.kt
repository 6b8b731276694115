/*
 * Returns constant log text when invoked and takes no arguments.
 */
package at.altetor.wave.feature.messages.answer

internal object FeetOrCarLog : () -> String {
    override fun invoke(): String = "Is feet or car"
}
