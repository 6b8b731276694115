package at.altetor.wave.feature.messages.answer

import at.altetor.wave.commons.WaveMapItem
import kotlin.jvm.internal.Ref

internal class RouteRequestLog(
        private val from: Ref.ObjectRef<out Any>,
        private val to: WaveMapItem
) : () -> String {
    /**
     * Null prints as null; an element that is not a WaveMapItem throws ClassCastException when the
     * text is built.
     */
    override fun invoke(): String = "Getting route from Google Directions API with from ${from.element as WaveMapItem?} to $to"
}
