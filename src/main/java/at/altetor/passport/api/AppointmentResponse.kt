/*
 * Booking result: a success flag and an optional message text.
 */
package at.altetor.passport.api

import com.squareup.moshi.Json

data class AppointmentResponse(
    @Json(name = "Success")
    val success: Boolean,
    @Json(name = "Meldung")
    val meldung: String?,
)
