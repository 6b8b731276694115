/*
 * Immutable value that pairs an integer match with a name and a match value.
 */
package at.altetor.wave.feature.messages.answer

data class ConvertedLocation(val match: Int,
                             val name: String,
                             val matchValue: String)
