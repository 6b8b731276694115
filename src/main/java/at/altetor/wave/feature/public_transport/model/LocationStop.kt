/*
 * Describes a stop's location: a type, its geometry and a free-form property map.
 */
package at.altetor.wave.feature.public_transport.model

data class LocationStop(
    val type: String,
    val geometry: Geometry,
    val properties: Map<String, Any>
)
