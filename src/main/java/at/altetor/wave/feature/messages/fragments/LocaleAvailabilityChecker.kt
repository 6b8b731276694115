/*
 * Checks a locale against the text-to-speech engine and passes it through only when the engine can
 * speak it, logging the outcome and code either way.
 */
package at.altetor.wave.feature.messages.fragments

import android.speech.tts.TextToSpeech
import com.github.ajalt.timberkt.d
import java.util.Locale

/**
 * Returns the locale if the text-to-speech engine supports it, otherwise null.
 */
class LocaleAvailabilityChecker(
  private val speech: TextToSpeech
) : (Locale) -> Locale? {
  override fun invoke(locale: Locale): Locale? {
    val availability = speech.isLanguageAvailable(locale)
    // Any of these three codes counts as support; every other result, such as missing data or
    // unsupported, yields null.
    return when (availability) {
      TextToSpeech.LANG_COUNTRY_AVAILABLE, TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE, TextToSpeech.LANG_AVAILABLE -> {
        d(message = LocaleAvailableLog(locale, availability))
        locale
      }
      else -> {
        d(message = LocaleNotAvailableLog(locale, availability))
        null
      }
    }
  }
}
