/*
 * Describes one network by its identifiers, an untyped location map and the CityBike stations it
 * lists.
 */
package at.altetor.wave.api.model

import at.altetor.wave.commons.CityBike

data class CityBikesServerResponseNetwork(
        val company: List<String>,
        val href: String,
        val id: String,
        val location: Map<String, Any>,
        val name: String,
        val stations: List<CityBike>
)
