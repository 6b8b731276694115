/*
 * One Trip segment with mutable endpoints, times and line details.
 */
package at.altetor.wave.commons

import java.util.GregorianCalendar

data class TripLeg(
        val parentTripID: String?,
        var endLatitude: Double? = null,
        var endLongitude: Double? = null,
        var endName: String? = null,
        var endTime: GregorianCalendar? = null,
        var lineName: String? = null,
        var partNumber: Int? = null,
        var startLatitude: Double? = null,
        var startLongitude: Double? = null,
        var startName: String? = null,
        var startTime: GregorianCalendar? = null,
        var lineDestination: String? = null
){
    /**
     * Exact, case-sensitive match on lineName; a null lineName is not walking.
     */
    val isWalking: Boolean get() = lineName == "Fussweg"

    /**
     * Shows only line and endpoint names; the generated equals still compares every field.
     */
    override fun toString(): String {
        return "TripLeg ($lineName - $startName -> $endName)"
    }
}
