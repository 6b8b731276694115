/*
 * Debug message stating whether speakText uses the system language.
 */
package at.altetor.wave.feature.messages.fragments

class SystemLanguageLog(
  private val useSystemLanguage: Boolean
) : () -> String {
  override fun invoke() = "speakText with system language? $useSystemLanguage"
}
