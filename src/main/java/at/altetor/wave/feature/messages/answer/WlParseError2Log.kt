/*
 * Constant log text for the second WL parse error case, kept separate from the first.
 */
package at.altetor.wave.feature.messages.answer

internal object WlParseError2Log : () -> String {
    override fun invoke(): String = "Error parsing WL routing response 2"
}
