/*
 * Holds the route's polylines as LatLng point lists, plus private direction strings.
 */
package at.altetor.wave.feature.public_transport.directions

import com.google.android.gms.maps.model.LatLng

data class GoogleMapsDirectionsAPIResponse(
        val polylines: List<List<LatLng>>,
        private val directions: List<List<String>>
)
