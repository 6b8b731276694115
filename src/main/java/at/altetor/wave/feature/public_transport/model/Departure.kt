/*
 * Pairs one departure's timing with the vehicle that serves it.
 */
package at.altetor.wave.feature.public_transport.model

data class Departure(
    val departureTime: DepartureTime,
    val vehicle: Vehicle
) {
    /**
     * True only when a real time exists beside the planned one.
     */
    fun isRealtime() = departureTime.timeReal != null
}
