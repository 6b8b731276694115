/*
 * Fixed debug message for a click on the example sentences.
 */
package at.altetor.wave.feature.messages.fragments

object ExampleSentencesClickLog : () -> String {
  override fun invoke() = "Example sentences clicked"
}
