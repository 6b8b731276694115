/*
 * Identifies a traffic info category only by its id.
 */
package at.altetor.wave.feature.public_transport.model

data class TrafficInfoCategory(val id: Int)
