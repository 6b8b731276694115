/*
 * Fixed debug message for a click on the stop button.
 */
package at.altetor.wave.feature.messages.fragments

object StopButtonClickLog : () -> String {
  override fun invoke() = "Stop button clicked"
}
