/*
 * Journey suggestion built from TripLegs.
 */
package at.altetor.wave.commons

import java.util.GregorianCalendar

data class Trip(
        val tripID: String,
        var endTime: GregorianCalendar? = null,
        var startTime: GregorianCalendar? = null,
        var legs: List<TripLeg>? = null,
        var suggestionNumber: Int? = null) {

    /**
     * Null legs yield "null → null"; an empty list throws from first().
     */
    fun getRouteSummary(): String {
        val firstLeg = legs?.first()
        val lastLeg = legs?.last()
        return firstLeg?.startName + " → " + lastLeg?.endName
    }

    /**
     * Throws when either time is null; integer division truncates, so 150000 ms gives 2.
     */
    val durationMinutes: Long get() = (endTime!!.timeInMillis - startTime!!.timeInMillis) / 1000 / 60
}
