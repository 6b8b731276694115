/*
 * Carries a realtime response's status: message text, numeric code and server time.
 */
package at.altetor.wave.feature.public_transport.model

import java.util.Date

data class OgdRealtimeResponseMessage(val value: String, val messageCode: Int, val serverTime: Date) {
}
