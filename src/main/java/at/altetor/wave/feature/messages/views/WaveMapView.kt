package at.altetor.wave.feature.messages.views

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView

/**
 * The map of a map bubble. It runs its own MapView lifecycle (create and destroy, called through
 * MapViewListItemView) and keeps its GoogleMap once ready; work asked before that waits for it.
 */
class WaveMapView(context: Context, attrs: AttributeSet?) : MapView(context, attrs) {

    var map: GoogleMap? = null
        private set
    private var pending: ((GoogleMap) -> Unit)? = null

    fun create(savedInstanceState: Bundle?) {
        onCreate(savedInstanceState)
        onResume()
        getMapAsync { googleMap ->
            map = googleMap
            pending?.invoke(googleMap)
            pending = null
        }
    }

    fun destroy() {
        onPause()
        onDestroy()
        map = null
    }

    /**
     * Runs the action on the map now, or once it is ready; a later action replaces a waiting one.
     */
    fun withMap(action: (GoogleMap) -> Unit) {
        val current = map
        if (current != null) action(current) else pending = action
    }
}
