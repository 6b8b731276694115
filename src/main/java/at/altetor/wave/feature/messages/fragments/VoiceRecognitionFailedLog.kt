/*
 * Fixed debug message reporting that voice recognition could not start.
 */
package at.altetor.wave.feature.messages.fragments

object VoiceRecognitionFailedLog : () -> String {
  override fun invoke() = "Could not start voice recognition"
}
