/*
 * Builds a debug message that reports whether the calling thread is the main looper's thread,
 * usable as a lazy log message.
 */
package at.altetor.wave.feature.messages.answer

import android.os.Looper

internal object MainThreadLogger : () -> String {

    override fun invoke(): String {
        return describeThread()
    }

    fun describeThread(): String {
        val mainThread = Looper.getMainLooper().getThread();
        return "getTextAnswer on main thread? ${Thread.currentThread() == mainThread}"
    }

}
