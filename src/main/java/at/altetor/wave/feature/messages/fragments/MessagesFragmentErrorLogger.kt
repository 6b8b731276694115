/*
 * Acts as an RxJava error callback that logs ErrorLogMessage at error level through timberkt.
 */
package at.altetor.wave.feature.messages.fragments

import com.github.ajalt.timberkt.e
import rx.functions.Action1

internal object MessagesFragmentErrorLogger : Action1<Throwable> {
    override fun call(err: Throwable) {
        e(message = ErrorLogMessage)
    }
}
