/*
 * Map payload tagged "map". All fields start null and are filled in after construction.
 */
package at.altetor.wave.commons

import android.location.Location

class MapContent : MessageContent("map") {
    var label: Char? = null
    var location: Location? = null
    var points: List<WaveMapItem>? = null
    var center: Location? = null
    var selected: WaveMapItem? = null
    var mapStyle: List<WaveMapItem>? = null
    var zoomToFit: Boolean? = null
}
