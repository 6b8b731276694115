/*
 * Constant log text for the first of two WL parse error cases.
 */
package at.altetor.wave.feature.messages.answer

internal object WlParseError1Log : () -> String {
    override fun invoke(): String = "Error parsing WL routing response 1"
}
