/*
 * Request body of an appointment booking; Moshi writes each field under the German JSON key given
 * in its @Json annotation.
 */
package at.altetor.passport.api

import com.squareup.moshi.Json

data class AddTerminRequest(
    @Json(name = "Bezirk")
    val bezirk: Int,
    @Json(name = "TerminZeitpunkt")
    val terminZeitpunkt: String,
    @Json(name = "AnzahlPaesse")
    val anzahlPaesse: Int,
    @Json(name = "EMail")
    val email: String,
    @Json(name = "Vorname")
    val firstName: String,
    @Json(name = "Famname")
    val lastName: String,
)
