/*
 * Lazy log text that embeds the answer through its toString.
 */
package at.altetor.wave.feature.messages.answer

import at.altetor.wave.commons.Answer

internal class AnswerReceivedLog(private val answer: Answer) : () -> String {
    override fun invoke(): String = "Got answer $answer"
}
