/*
 * Body of the free-times query: district and pass count are required, while both date bounds
 * default to null.
 */
package at.altetor.passport.api

import com.squareup.moshi.Json

data class TermineRequest(
    @Json(name = "Bezirk")
    val bezirk: Int,
    @Json(name = "AnzahlPaesse")
    val anzahlPaesse: Int,
    @Json(name = "DatumVon")
    val datumVon: String? = null,
    @Json(name = "DatumBis")
    val datumBis: String? = null,
)
