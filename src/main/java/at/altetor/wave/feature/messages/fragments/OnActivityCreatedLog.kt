/*
 * Fixed debug message marking the onActivityCreated callback.
 */
package at.altetor.wave.feature.messages.fragments

object OnActivityCreatedLog : () -> String {
  override fun invoke() = "onActivityCreated"
}
