/*
 * Moshi model of one reservation as the service sends it: booking and calendar IDs, pass count,
 * contact and personal details, and the slot's time and duration.
 */
package at.altetor.passport.api

import com.squareup.moshi.Json

/**
 * Dates and times stay raw strings for callers to parse, and no property is nullable or defaulted,
 * so each key is expected in the JSON.
 */
data class Reservierung(
    @Json(name = "ReservierungPK")
    val reservierungPK: String,
    @Json(name = "Bezirk")
    val bezirk: Int,
    @Json(name = "KalenderID")
    val kalenderID: String,
    @Json(name = "BuchungID")
    val buchungID: String,
    @Json(name = "AnzahlPaesse")
    val anzahlPaesse: Int,
    @Json(name = "EMail")
    val eMail: String,
    @Json(name = "TelNr")
    val telNr: String,
    @Json(name = "Anrede")
    val anrede: String,
    @Json(name = "Famname")
    val famname: String,
    @Json(name = "Vorname")
    val vorname: String,
    @Json(name = "Name")
    val name: String,
    @Json(name = "GebDatum")
    val gebDatum: String,
    @Json(name = "Passnummer")
    val passnummer: String,
    @Json(name = "TerminZeitpunkt")
    val terminZeitpunkt: String,
    @Json(name = "Dauer")
    val dauer: Int,
)
