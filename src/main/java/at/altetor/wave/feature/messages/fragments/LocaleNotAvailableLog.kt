/*
 * Builds a debug message for an unsupported locale with its availability code.
 */
package at.altetor.wave.feature.messages.fragments

import java.util.Locale

class LocaleNotAvailableLog(
  private val locale: Locale,
  private val availability: Int
) : () -> String {
  override fun invoke() = "speakText locale is NOT available '$locale': $availability"
}
