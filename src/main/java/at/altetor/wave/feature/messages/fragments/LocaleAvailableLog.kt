/*
 * Builds a debug message for a supported locale with its availability code.
 */
package at.altetor.wave.feature.messages.fragments

import java.util.Locale

class LocaleAvailableLog(
  private val locale: Locale,
  private val availability: Int
) : () -> String {
  override fun invoke() = "speakText locale is available '$locale': $availability"
}
