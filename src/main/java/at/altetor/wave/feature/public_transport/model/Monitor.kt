/*
 * Groups one stop location with its lines and referenced traffic info names.
 */
package at.altetor.wave.feature.public_transport.model

data class Monitor(
    val locationStop: LocationStop,
    val lines: List<Line>,
    val refTrafficInfoNames: List<String>
)
