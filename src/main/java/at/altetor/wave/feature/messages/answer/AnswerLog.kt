package at.altetor.wave.feature.messages.answer

import kotlin.jvm.internal.Ref

internal class AnswerLog(
        private val answer: Ref.ObjectRef<Any>
) : () -> String {
    /**
     * Nullable cast: null prints as null, and an element that is not a String throws
     * ClassCastException.
     */
    override fun invoke(): String = "answerString=${answer.element as String?}"
}
