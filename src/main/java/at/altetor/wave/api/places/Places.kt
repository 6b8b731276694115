/*
 * Gson-mapped text search results: each result's name, its formatted address, and a geometry whose
 * location holds latitude and longitude.
 */
package at.altetor.wave.api.places

import com.google.gson.annotations.SerializedName

/** A Google Places text search answer. */
data class PlacesResponse(val results: List<PlaceResult>, val status: String?)

data class PlaceResult(val name: String, @SerializedName("formatted_address") val formattedAddress: String,
                       val geometry: Geometry)

data class Geometry(val location: LatLngLiteral)

data class LatLngLiteral(val lat: Double, val lng: Double)
