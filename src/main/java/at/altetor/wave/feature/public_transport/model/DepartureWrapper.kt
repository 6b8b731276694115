/*
 * Wraps the list of departures that each Line holds in its departures field.
 */
package at.altetor.wave.feature.public_transport.model

data class DepartureWrapper(
    val departure: List<Departure>
)
