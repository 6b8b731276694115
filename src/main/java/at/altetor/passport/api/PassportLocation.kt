package at.altetor.passport.api

import com.squareup.moshi.Json

/**
 * One district office; the address may only be given in the adr1 parameter of the url.
 */
data class PassportLocation(
    @Json(name = "Bezeichnung")
    val bezeichnung: String,
    @Json(name = "Bezirk")
    val bezirk: Int,
    @Json(name = "Adresse")
    val adresse: String? = null,
    @Json(name = "Url")
    val url: String? = null,
    @Json(name = "Latitude")
    val latitude: Float? = null,
    @Json(name = "Longitude")
    val longitude: Float? = null,
)
