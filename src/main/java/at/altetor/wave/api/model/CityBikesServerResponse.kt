/*
 * Top-level wrapper whose only field is the network that holds every station.
 */
package at.altetor.wave.api.model

data class CityBikesServerResponse(
        val network: CityBikesServerResponseNetwork
)
