package at.altetor.wave.feature.messages.actions

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.ColorUtils
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import at.altetor.wave.commons.DisplayMessage
import at.altetor.wave.commons.MapContent
import at.altetor.wave.commons.WaveMapItem
import at.altetor.wave.commons.adapter.AdapterDelegate
import at.altetor.wave.commons.adapter.ViewTypeItem
import at.altetor.wave.commons.extensions.inflate
import at.altetor.wave.commons.extensions.toLatLng
import at.altetor.wave.commons.utils.ClusterItemRenderer
import at.altetor.wave.commons.utils.MarkerOptionsItem
import at.altetor.wave.commons.utils.createMarkerIcon
import at.altetor.wave.feature.messages.views.MapViewListItemView
import at.altetor.wave.feature.messages.views.WaveMapView
import at.gv.wien.wienbot.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.geojson.GeoJsonLayer
import org.json.JSONObject

/**
 * The map bubble (view type 3): the points of a MapContent as markers through the cluster renderer,
 * the selected one in the accent colour; a walking or driving route as one line with markers at its
 * start and destination; open-data places also as their shapes in their colours; the camera zoomed
 * to fit.
 */
class MapMessageAdapter(private val isIncoming: Boolean, private val listener: MessageActionListener?) : AdapterDelegate {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return MapViewHolder(parent, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeItem) {
        (holder as MapViewHolder).bind(item as DisplayMessage)
    }

    class MapViewHolder(parent: ViewGroup, private val listener: MessageActionListener?)
        : RecyclerView.ViewHolder(parent.inflate(R.layout.messages_item_incoming_map)) {

        val mapView: WaveMapView = itemView.findViewById(R.id.map_view)
        // what the message bound now put on the map; a recycled holder removes it before the next bind
        private var clusterManager: ClusterManager<MarkerOptionsItem>? = null
        private var routeLine: Polyline? = null
        private val shapes = mutableListOf<GeoJsonLayer>()

        init {
            (itemView as MapViewListItemView).createMap(null)
        }

        fun bind(item: DisplayMessage) {
            bindShareButton(item, listener)
            val content = item.content as MapContent
            val context = itemView.context
            mapView.withMap { map ->
                val markers = clusterManager ?: ClusterManager<MarkerOptionsItem>(context, map).also {
                    it.setRenderer(ClusterItemRenderer(context, map, it))
                    map.setOnCameraIdleListener(it)
                    clusterManager = it
                }
                markers.clearItems()
                routeLine?.remove()
                shapes.forEach { it.removeLayerFromMap() }
                shapes.clear()
                val bounds = LatLngBounds.Builder()
                val isRoute = isRoute(content)
                val route = if (isRoute) content.points.orEmpty().mapNotNull { it.toLatLng() } else emptyList()
                if (route.isNotEmpty()) {
                    routeLine = map.addPolyline(PolylineOptions().addAll(route).width(12f).color(ContextCompat.getColor(context, R.color.colorPrimary)))
                    route.forEach { bounds.include(it) }
                }
                // a route shows its start and destination; a lone selected item (no points) is the bubble's only marker
                val points = if (isRoute) listOfNotNull(content.center?.let { WaveMapItem(it) }, content.selected)
                        else content.points ?: listOfNotNull(content.selected)
                val placed = points.mapNotNull { point -> point.toLatLng()?.let { point to it } }
                placed.forEach { (point, position) ->
                    val color = if (point == content.selected) R.color.colorAccent else R.color.colorPrimary
                    markers.addItem(MarkerOptionsItem(MarkerOptions().position(position).title(point.title)
                            .snippet(point.subTitle).icon(createMarkerIcon(context, color))))
                    bounds.include(position)
                    point.geoJsonData?.let { shapes += drawShape(map, it, point.color) }
                }
                markers.cluster()
                content.location?.let { bounds.include(it.toLatLng()) }
                if (route.isNotEmpty() || placed.isNotEmpty()) fitCamera(map, bounds.build())
                map.setOnMapClickListener { listener?.onMessageClick(item) }
            }
        }

        /** A route from RouteIntentHandler (MessageProcessor's selection branch: its start is the center), on foot or by car. */
        private fun isRoute(content: MapContent) = content.center != null && (content.label == 'w' || content.label == 'd')

        /** An open-data place's GeoJSON shape, filled (translucent) and outlined in its colour. */
        private fun drawShape(map: GoogleMap, geoJson: String, color: String?): GeoJsonLayer {
            val rgb = color?.let { Color.parseColor(it) } ?: ContextCompat.getColor(itemView.context, R.color.colorPrimary)
            return GeoJsonLayer(map, JSONObject(geoJson)).apply {
                defaultPolygonStyle.fillColor = ColorUtils.setAlphaComponent(rgb, 0x66)
                defaultPolygonStyle.strokeColor = rgb
                addLayerToMap()
            }
        }

        /**
         * newLatLngBounds needs the map's size, so the camera moves once the map is laid out.
         */
        private fun fitCamera(map: GoogleMap, bounds: LatLngBounds) {
            val padding = (itemView.resources.displayMetrics.density * 32).toInt()
            if (mapView.width > 0 && mapView.height > 0) {
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
            } else {
                mapView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                        if (v.width == 0 || v.height == 0) return
                        v.removeOnLayoutChangeListener(this)
                        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
                    }
                })
            }
        }
    }
}
