package at.altetor.wave.feature.messages.answer

import kotlin.jvm.internal.Ref

internal class DistanceLog(
        private val distance: Ref.IntRef
) : () -> String {
    /**
     * Reads the ref when the text is built, so it shows the current value, not the value at
     * construction.
     */
    override fun invoke(): String = "Distance is ${distance.element}"
}
