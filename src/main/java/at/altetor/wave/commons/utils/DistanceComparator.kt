package at.altetor.wave.commons.utils

import android.location.Location
import at.altetor.wave.commons.Place
import java.util.Comparator

/**
 * This util class compares the given place distance to a locations.
 */
class DistanceComparator<T : Place>(private val closeToLocation: Location) : Comparator<T> {

    /**
     * Orders places nearest first by distance in meters from closeToLocation. Equal distances
     * compare as 0.
     */
    override fun compare(lhs: T, rhs: T): Int {
        return java.lang.Float.compare(closeToLocation.distanceTo(lhs.location), closeToLocation.distanceTo(rhs.location))
    }

}
