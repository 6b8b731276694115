/*
 * Fixed debug message reporting that the Leopold voice could not be provided.
 */
package at.altetor.wave.feature.messages.fragments

object LeopoldVoiceFailedLog : () -> String {
  override fun invoke() = "Failed to provide Leopold voice"
}
