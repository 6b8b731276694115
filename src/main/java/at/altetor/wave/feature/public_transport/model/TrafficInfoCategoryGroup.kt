/*
 * Pairs a traffic info category group id with its name.
 */
package at.altetor.wave.feature.public_transport.model

data class TrafficInfoCategoryGroup(val id: Int, val name: String)
