/*
 * Works like AnswerConsumer without the logging: it emits the answer, then completes the emitter.
 */
package at.altetor.wave.feature.messages.answer

import at.altetor.wave.commons.Answer
import rx.Emitter
import rx.functions.Action1

internal class ResultForwarder(private val emitter: Emitter<Answer>) : Action1<Answer> {
    override fun call(answer: Answer) {
        emitter.onNext(answer)
        emitter.onCompleted()
    }

}
