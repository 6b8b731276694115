/*
 * Logs the incoming answer, then emits it and completes the emitter, so the first answer delivered
 * ends the stream.
 */
package at.altetor.wave.feature.messages.answer

import at.altetor.wave.commons.Answer
import com.github.ajalt.timberkt.d
import rx.Emitter
import rx.functions.Action1
import timber.log.Timber

internal class AnswerConsumer(private val emitter: Emitter<Answer>) : Action1<Answer> {
    override fun call(answer: Answer) {
        d(message = AnswerReceivedLog(answer))
        emitter.onNext(answer)
        emitter.onCompleted()
    }

}
