/*
 * Fixed debug message confirming the app may record audio.
 */
package at.altetor.wave.feature.messages.fragments

object HasAudioPermissionLog : () -> String {
  override fun invoke() = "App has permission to record audio"
}
