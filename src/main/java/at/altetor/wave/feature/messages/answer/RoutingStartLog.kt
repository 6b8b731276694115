/*
 * Constant log text that RoutingCallback logs when onRoutingStart is called.
 */
package at.altetor.wave.feature.messages.answer

internal object RoutingStartLog : () -> String {
    override fun invoke(): String = "onRoutingStart"
}
