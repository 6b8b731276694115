/*
 * Holds a geometry type name and its list of numeric coordinates.
 */
package at.altetor.wave.feature.public_transport.model

data class Geometry(
    val type: String,
    val coordinates: List<Double>
)
