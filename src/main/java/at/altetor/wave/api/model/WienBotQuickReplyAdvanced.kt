/*
 * Describes a quick reply that either sends text or starts a reservation. Each enum constant
 * carries its JSON name for both Gson and Moshi.
 */
package at.altetor.wave.api.model

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

data class WienBotQuickReplyAdvanced(
    val type: Type,
    val messageToShow: String,
    val messageToSendToServer: String?,
    val fallbackURL: String?,
    val reservationType: ReservationType?
) {

    enum class Type(val value: String) {
        @SerializedName("sendText") @Json(name = "sendText") SEND_TEXT("sendText"),
        @SerializedName("reservation") @Json(name = "reservation") RESERVATION("reservation");
        /**
         * toString returns the JSON name, so SEND_TEXT prints as sendText rather than as the
         * constant's name.
         */
        override fun toString() = value
    }

    enum class ReservationType(val value: String) {
        @SerializedName("passport") @Json(name = "passport") PASSPORT("passport");
        override fun toString() = value
    }
}
