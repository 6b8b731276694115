/*
 * Immutable value pairing a coordinate with a date and minute-precision time.
 */
package at.altetor.wave.commons

data class TimeAndCoords(
        val latitude: Double,
        val longitude: Double,
        val day: Int,
        val month: Int,
        val year: Int,
        val hour: Int,
        val minute: Int)
