package at.altetor.wave.feature.messages.answer

import android.content.Context
import android.location.Location

/**
 * Gives answerers access to the context, the location and the input text.
 */
interface ResponseDelegate {
    val context: Context
    val locationUpdates: d.e<Location>
    /**
     * May be null, while buildClosestAnswer needs a non-null Location, so callers have to check
     * first.
     */
    val currentLocation: Location?
    val inputText: String
}
