/*
 * Fixed debug message reporting a failure to read example sentences.
 */
package at.altetor.wave.feature.messages.fragments

object ExampleSentencesReadErrorLog : () -> String {
  override fun invoke() = "Error reading example sentences"
}
