/*
 * Holds a WaveMapView that is found by id. Callers forward create and destroy to it, and a null
 * lookup makes either call do nothing. Touch handling keeps a scrolling parent from taking over a
 * gesture while the finger is down.
 */
package at.altetor.wave.feature.messages.views

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.LinearLayout

import at.altetor.wave.Resources2

class MapViewListItemView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    fun createMap(savedInstanceState: Bundle?) {
        findViewById<WaveMapView?>(Resources2.Id.map_view)?.create(savedInstanceState)
    }

    fun destroyMap() {
        findViewById<WaveMapView?>(Resources2.Id.map_view)?.destroy()
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.action
        Log.d("MapViewListItemView", "action=${action}")
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops the parent from intercepting, so the rest of the gesture reaches this
                // view.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        super.onTouchEvent(ev)
        // Returning true claims every event, so ACTION_UP arrives here and turns interception back
        // on.
        return true
    }
}
