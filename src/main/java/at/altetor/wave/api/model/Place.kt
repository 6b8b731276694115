/*
 * Describes one place whose name and geometry are required while every other field is nullable;
 * the snake_case names match their JSON keys as written, and geometry_geojson stays an untyped
 * Gson JsonObject.
 */
package at.altetor.wave.api.model

import at.altetor.wave.api.places.Geometry
import com.google.gson.JsonObject

data class Place(
        val id: String?,
        val name: String,
        val caption: String?,
        val geometry: Geometry,
        val formatted_address: String?,
        val types: List<String>?,
        val geometry_geojson: JsonObject?,
        val color: String?
)
