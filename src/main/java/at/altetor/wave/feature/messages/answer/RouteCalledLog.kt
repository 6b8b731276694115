/*
 * Constant log text that names getRoute and carries no arguments or results.
 */
package at.altetor.wave.feature.messages.answer

internal object RouteCalledLog : () -> String {
    override fun invoke(): String = "getRoute is called"
}
