/*
 * Fixed debug message marking the onStop callback.
 */
package at.altetor.wave.feature.messages.fragments

object OnStopLog : () -> String {
  override fun invoke() = "onStop"
}
