/*
 * Debug message carrying the latest RMS value as a float.
 */
package at.altetor.wave.feature.messages.fragments

class RmsChangedLog(
  private val rms: Float
) : () -> String {
  override fun invoke() = "onRmsChanged: $rms"
}
