/*
 * Fixed debug message announcing that the map view is being frozen.
 */
package at.altetor.wave.feature.messages.fragments

object FreezingMapLog : () -> String {
  override fun invoke() = "Freezing map view"
}
