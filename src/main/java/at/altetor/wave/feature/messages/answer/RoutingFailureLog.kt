/*
 * Log text that RoutingCallback logs together with the RouteException in onRoutingFailure.
 */
package at.altetor.wave.feature.messages.answer

internal object RoutingFailureLog : () -> String {
    override fun invoke(): String = "onRoutingFailure"
}
