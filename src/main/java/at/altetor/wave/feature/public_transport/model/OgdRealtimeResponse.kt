/*
 * Top-level response that holds a data part and a message part.
 */
package at.altetor.wave.feature.public_transport.model

data class OgdRealtimeResponse(
    val data: OgdRealtimeResponseData,
    val message: OgdRealtimeResponseMessage
)
