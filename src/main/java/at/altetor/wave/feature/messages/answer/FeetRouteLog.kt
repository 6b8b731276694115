/*
 * Constant log text that names the useFeet flag and the method being called.
 */
package at.altetor.wave.feature.messages.answer

internal object FeetRouteLog : () -> String {
    override fun invoke(): String = "useFeet = true, calling getRouteWithIntent"
}
