/*
 * Builds a debug message with a location, its timestamp and its age in seconds.
 */
package at.altetor.wave.feature.messages.fragments

import android.location.Location

/**
 * [MessagesFragment] - Action to log the last location
 */
class LastLocationLog(
  private val location: Location?
) : () -> String {
  /**
   * Integer division truncates the age, so 5500 ms prints (-5 sec); a null location counts its age
   * from time zero.
   */
  override fun invoke() = "Got last location: $location with timestamp " +
      "${location?.time} (-${(System.currentTimeMillis() - (location?.time ?: 0L)) / 1000} sec)"
}
