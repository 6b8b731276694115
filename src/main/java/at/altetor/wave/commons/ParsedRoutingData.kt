/*
 * Immutable routing result holding a trip ID, timings, type, optional best route and trips.
 */
package at.altetor.wave.commons

data class ParsedRoutingData(
        val tripID: String,
        val averageTime: Int,
        val bestTime: Int,
        val type: String,
        val bestRoute: List<BestRoute>?,
        val trips: List<Trip>
)
