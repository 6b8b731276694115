/*
 * Holds one ozone station's position, height and state, plus three integer ozone readings.
 */
package at.altetor.wave.api.model

data class OzoneStation(
        val id: String,
        val name: String,
        val lat: Double,
        val lng: Double,
        val height: Int,
        val state: String,
        val ozon1h: Int,
        val ozon8h: Int,
        val ozon1hMax: Int
)
