/*
 * Debug message with the speech engine's language, read when invoked, and the utterance id, which
 * may be null.
 */
package at.altetor.wave.feature.messages.fragments

import android.speech.tts.TextToSpeech

class SpeakingTextLog(
  private val speech: TextToSpeech,
  private val utteranceId: String?
) : () -> String {
  override fun invoke() =
      "Speaking text with language ${speech.language} and utteranceId $utteranceId"
}
