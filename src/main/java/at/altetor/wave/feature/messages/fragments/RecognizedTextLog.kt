/*
 * Debug message listing recognized texts one per line; null prints null.
 */
package at.altetor.wave.feature.messages.fragments

class RecognizedTextLog(
  private val texts: ArrayList<*>?
) : () -> String {
  override fun invoke() = "===>>> Got text: ${texts?.joinToString("\n")}"
}
