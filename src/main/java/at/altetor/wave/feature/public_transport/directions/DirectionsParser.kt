/*
 * Walks the first route's legs in order and turns each leg into one point list and one instruction
 * list, so both returned lists hold one entry per leg at the same index.
 */
package at.altetor.wave.feature.public_transport.directions

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import org.json.JSONObject

/**
 * Reads a Google Directions answer: per leg of the first route, the decoded points of all its steps
 * as one polyline, and the steps' instructions.
 */
class DirectionsParser {

    fun parse(json: JSONObject): GoogleMapsDirectionsAPIResponse {
        val polylines = mutableListOf<List<LatLng>>()
        val directions = mutableListOf<List<String>>()
        val routes = json.getJSONArray("routes")
        // An answer with an empty routes array yields two empty lists; a missing routes key makes
        // getJSONArray throw.
        if (routes.length() > 0) {
            val legs = routes.getJSONObject(0).getJSONArray("legs")
            for (i in 0 until legs.length()) {
                val steps = legs.getJSONObject(i).getJSONArray("steps")
                val points = mutableListOf<LatLng>()
                val instructions = mutableListOf<String>()
                for (j in 0 until steps.length()) {
                    val step = steps.getJSONObject(j)
                    // Each step's decoded points are appended, so a leg of three steps gives one
                    // continuous list of all their points.
                    points += PolyUtil.decode(step.getJSONObject("polyline").getString("points"))
                    instructions += step.optString("html_instructions")
                }
                polylines += points
                directions += instructions
            }
        }
        return GoogleMapsDirectionsAPIResponse(polylines, directions)
    }
}
