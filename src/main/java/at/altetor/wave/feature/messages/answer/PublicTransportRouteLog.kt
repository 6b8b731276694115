/*
 * Constant log text that names the public transport route method call.
 */
package at.altetor.wave.feature.messages.answer

internal object PublicTransportRouteLog : () -> String {
    override fun invoke(): String = "useFeet = false, calling getPublicTransportRouteWithIntent"
}
