/*
 * Moshi model of one location's free slots between DatumVon and DatumBis, each time kept as a
 * string.
 */
package at.altetor.passport.api

import com.squareup.moshi.Json

data class Termine(
    @Json(name = "DatumVon")
    val datumVon: String,
    @Json(name = "DatumBis")
    val datumBis: String,
    @Json(name = "Resource")
    val passportLocation: PassportLocation,
    @Json(name = "Zeitpunkte")
    val zeitpunkte: List<String>,
)
