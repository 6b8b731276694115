package at.altetor.wave.feature.messages.answer

internal class AnswerLog(
        private val answer: String
) : () -> String {
    /**
     * The answer text is printed as is.
     */
    override fun invoke(): String = "answerString=$answer"
}
