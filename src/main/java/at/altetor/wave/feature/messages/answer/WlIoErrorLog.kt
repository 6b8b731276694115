/*
 * Constant log text for an IO failure while fetching the WL routing response.
 */
package at.altetor.wave.feature.messages.answer

internal object WlIoErrorLog : () -> String {
    override fun invoke(): String = "Error (IO) getting WL routing response"
}
