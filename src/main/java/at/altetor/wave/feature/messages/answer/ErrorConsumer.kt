/*
 * Prints the throwable's stack trace, then passes that same throwable to the emitter as its error.
 */
package at.altetor.wave.feature.messages.answer

import rx.Emitter
import rx.functions.Action1

internal class ErrorConsumer(private val emitter: Emitter<*>) : Action1<Throwable> {
    override fun call(e: Throwable) {
        e.printStackTrace()
        emitter.onError(e)
    }

}
