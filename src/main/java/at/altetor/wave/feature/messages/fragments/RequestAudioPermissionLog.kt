/*
 * Fixed debug message noting the missing audio recording permission is being requested.
 */
package at.altetor.wave.feature.messages.fragments

object RequestAudioPermissionLog : () -> String {
  override fun invoke() =
      "App doesn't have permission to record audio - requesting it"
}
