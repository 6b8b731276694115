/*
 * Lazy log text that embeds the Android Location's toString output.
 */
package at.altetor.wave.feature.messages.answer

import android.location.Location

internal class LocationLog(private val location: Location) : () -> String {
    override fun invoke(): String = "Got location $location"
}
