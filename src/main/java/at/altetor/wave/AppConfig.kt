/*
 * Holds fixed app-wide settings in a companion object: the HTTP logging level (NONE), flags for
 * debug and logging, and the list of supported languages.
 */
package at.altetor.wave

import at.altetor.wave.commons.utils.currentLanguage
import okhttp3.logging.HttpLoggingInterceptor

class AppConfig {
    companion object {
        private val logLevel: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.NONE

        private val debugEnabled: Boolean = "wienbot".contains("wienbot")

        private val loggingEnabled: Boolean = "wienbot".contains("wienbot")

        /**
         * The condition compares two equal literals and is always true, so both English and German
         * are listed, and isEnglishLocale depends only on the current language.
         */
        private val supportedLanguages: List<String> = if ("wienbot".contains("wienbot")) {
            listOf("en", "de")
        } else {
            listOf("de")
        }

        fun getLogLevel() = logLevel

        fun isDebugEnabled() = debugEnabled

        fun isLoggingEnabled() = loggingEnabled

        fun getSupportedLanguages() = supportedLanguages

        fun isEnglishLocale() = "wienbot".contains("wienbot") && currentLanguage() == "en"

        enum class Case { NOMINATIVE, DATIVE }
    }
}
