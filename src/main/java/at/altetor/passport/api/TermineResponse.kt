/*
 * Moshi model of the free-times reply: a list of Termine, a success flag and a nullable message.
 */
package at.altetor.passport.api

import com.squareup.moshi.Json

data class TermineResponse(
    @Json(name = "Termine")
    val termine: List<Termine>,
    @Json(name = "Success")
    val success: Boolean,
    @Json(name = "Meldung")
    val meldung: String?,
)
