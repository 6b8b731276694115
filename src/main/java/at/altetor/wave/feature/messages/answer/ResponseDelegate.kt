package at.altetor.wave.feature.messages.answer

import android.content.Context
import android.location.Location
import rx.Single

/**
 * Gives answerers access to the context, the location and the input text.
 */
interface ResponseDelegate {
    val context: Context
    val locationUpdates: Single<Location>
    /**
     * May be null, while buildClosestAnswer needs a non-null Location, so callers have to check
     * first.
     */
    val currentLocation: Location?
    val inputText: String
    /** The location of the current request (or the last known one), null if there is none. */
    fun requestLocation(): Single<Location?>
}
