/*
 * Immutable group of an optional name and value with its ConvertedLocation entries.
 */
package at.altetor.wave.feature.messages.answer

data class ConvertedLocations(val name: String?,
                              val value: String?,
                              val locations: List<ConvertedLocation>);
