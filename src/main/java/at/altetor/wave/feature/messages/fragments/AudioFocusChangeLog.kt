/*
 * Builds a debug message carrying the raw audio focus change value.
 */
package at.altetor.wave.feature.messages.fragments

class AudioFocusChangeLog(
  private val focusChange: Int
) : () -> String {
  override fun invoke() = "onAudioFocusChange $focusChange"
}
