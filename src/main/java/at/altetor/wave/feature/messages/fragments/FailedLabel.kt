/*
 * Produces "FAILED " followed by the given text each time it is invoked.
 */
package at.altetor.wave.feature.messages.fragments

internal class FailedLabel(private val text: String) : () -> String
{
    override fun invoke(): String = "FAILED $text"
}
