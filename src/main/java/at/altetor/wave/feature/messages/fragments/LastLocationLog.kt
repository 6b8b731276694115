package at.altetor.wave.feature.messages.fragments

import android.location.Location
import kotlin.jvm.internal.Ref

/**
 * [MessagesFragment] - Action to log the last location
 */
class LastLocationLog(
  private val location: Ref.ObjectRef<Location?>
) : () -> String {
  /**
   * Age is in whole seconds, truncated, so 1999 ms shows as 1; a null location counts from zero.
   */
  override fun invoke() = "Got last location: ${location.element} with timestamp " +
      "${location.element?.time} (-${(System.currentTimeMillis() - (location.element?.time ?: 0L)) / 1000} sec)"
}
