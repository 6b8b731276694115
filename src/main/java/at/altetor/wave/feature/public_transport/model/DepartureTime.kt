/*
 * Holds a planned time, an optional real time and an optional countdown.
 */
package at.altetor.wave.feature.public_transport.model

import java.util.Date

data class DepartureTime(
    val timePlanned: Date,
    val timeReal: Date?,
    val countdown: Int?
)
