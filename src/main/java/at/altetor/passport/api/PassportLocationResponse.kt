/*
 * Moshi model of the location-list reply, with a success flag and a nullable message beside the
 * list.
 */
package at.altetor.passport.api

import com.squareup.moshi.Json

data class PassportLocationResponse(
    @Json(name = "Resourcen")
    val resourcen: List<PassportLocation>,
    @Json(name = "Success")
    val success: Boolean,
    @Json(name = "Meldung")
    val meldung: String?,
)
