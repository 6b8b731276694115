package at.altetor.wave.feature.messages.answer

import kotlin.jvm.internal.Ref

internal class SecondaryUrlLog(
        private val url: Ref.ObjectRef<StringBuilder>
) : () -> String {
    /**
     * Reads the builder when the text is built, so everything appended before that appears.
     */
    override fun invoke(): String = "URL for secondary query: ${url.element}"
}
