package at.altetor.wave.feature.messages.fragments

/**
 * The logged text never includes err, so every failure logs the same message.
 */
internal object MessagesFragmentErrorLogger : d.c.b_2<Throwable> {
    override fun a(err: Throwable) {
        e.a.a_2.d("%s", com.b.a.a.a_2(ErrorLogMessage))
    }
}
