package at.altetor.wave.commons.utils

import android.content.Context
import android.support.v4.content.ContextCompat
import at.gv.wien.wienbot.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

/**
 * Renders each [MarkerOptionsItem] with the icon and texts of its [MarkerOptions]
 * and draws clusters in the primary color.
 */
class ClusterItemRenderer(private val context: Context,
                          private val map: GoogleMap,
                          private val manager: ClusterManager<MarkerOptionsItem>)
    : DefaultClusterRenderer<MarkerOptionsItem>(context, map, manager) {

    /**
     * Always copies the icon. The title and snippet are copied only when non-null, so a null
     * leaves the renderer's default.
     */
    override fun onBeforeClusterItemRendered(item: MarkerOptionsItem?, options: MarkerOptions?) {
        options?.icon(item?.getOptions()?.icon)
        if (item?.getOptions()?.title != null) {
            options?.title(item?.getOptions()?.title!!)
        }
        if (item?.getOptions()?.snippet != null) {
            options?.snippet(item?.getOptions()?.snippet!!)
        }
    }

    /**
     * Every cluster gets the primary color, whatever its size.
     */
    override fun getColor(clusterSize: Int) =
            ContextCompat.getColor(context, R.color.colorPrimary)
}
