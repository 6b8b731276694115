package at.altetor.wave.commons.utils

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterItem

/**
 * Transport between some [MarkerOptions] to the [ClusterItemRenderer]
 * during a cluster rendering.
 */
class MarkerOptionsItem(private val options: MarkerOptions) : ClusterItem {

    fun getOptions() = options

    /**
     * Clustering places the item at the wrapped options' position, so that position must be set.
     */
    override fun getPosition(): LatLng {
        return options.position
    }

}
