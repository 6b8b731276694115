package at.altetor.wave.commons.utils

import android.location.Location
import at.altetor.wave.feature.public_transport.model.Station
import java.util.Comparator

/**
 * This util class compares a given point location to a stations location.
 */
class StationDistanceComparator(private val closeToLocation: Location) : Comparator<Station> {

    /**
     * Orders stations ascending by distance in meters from closeToLocation. Float.compare sorts
     * NaN after every number.
     */
    override fun compare(lhs: Station, rhs: Station): Int {
        return java.lang.Float.compare(closeToLocation.distanceTo(lhs.location), closeToLocation.distanceTo(rhs.location))
    }

}
