/*
 * Fixed debug message marking the onBeginningOfSpeech callback.
 */
package at.altetor.wave.feature.messages.fragments

object OnBeginningOfSpeechLog : () -> String {
  override fun invoke() = "onBeginningOfSpeech"
}
