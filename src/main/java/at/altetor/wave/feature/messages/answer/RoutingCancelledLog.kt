/*
 * Constant log text that RoutingCallback logs from onRoutingCancelled before it sets done.
 */
package at.altetor.wave.feature.messages.answer

internal object RoutingCancelledLog : () -> String {
    override fun invoke(): String = "onRoutingCancelled"
}
