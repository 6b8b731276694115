package at.altetor.wave.feature.messages.actions

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import at.altetor.wave.commons.DisplayMessage
import at.altetor.wave.commons.MapContent
import at.altetor.wave.commons.adapter.AdapterDelegate
import at.altetor.wave.commons.adapter.ViewTypeItem
import at.altetor.wave.commons.extensions.inflate
import at.altetor.wave.commons.extensions.toLatLng
import at.altetor.wave.commons.utils.createMarkerIcon
import at.altetor.wave.feature.messages.views.MapViewListItemView
import at.altetor.wave.feature.messages.views.WaveMapView
import at.gv.wien.wienbot.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

/**
 * The map bubble (view type 3): the points of a MapContent as markers, the selected one in the
 * accent colour, and the camera zoomed to fit them.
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
        // markers of the message bound now; a recycled holder removes them before the next bind
        private val markers = mutableListOf<Marker>()

        init {
            (itemView as MapViewListItemView).createMap(null)
        }

        fun bind(item: DisplayMessage) {
            bindShareButton(item, listener)
            val content = item.content as MapContent
            mapView.withMap { map ->
                markers.forEach { it.remove() }
                markers.clear()
                val bounds = LatLngBounds.Builder()
                // a lone selected item (no points) is the bubble's only marker
                (content.points ?: listOfNotNull(content.selected)).forEach { point ->
                    val position = point.toLatLng() ?: return@forEach
                    val color = if (point == content.selected) R.color.colorAccent else R.color.colorPrimary
                    markers.add(map.addMarker(MarkerOptions().position(position).title(point.title)
                            .snippet(point.subTitle).icon(createMarkerIcon(itemView.context, color))))
                    bounds.include(position)
                }
                content.location?.let { bounds.include(it.toLatLng()) }
                if (markers.isNotEmpty()) fitCamera(map, bounds.build())
                map.setOnMapClickListener { listener?.onMessageClick(item) }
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
