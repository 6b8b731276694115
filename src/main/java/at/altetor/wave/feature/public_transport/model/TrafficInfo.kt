/*
 * Names one traffic info and refers to its category by id.
 */
package at.altetor.wave.feature.public_transport.model

data class TrafficInfo(val refTrafficInfoCategoryId: Int, val name: String)
