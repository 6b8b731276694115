package at.altetor.passport.api

import android.location.Location
import android.net.Uri

import at.altetor.passport.model.Bureau
import at.altetor.passport.model.Contact

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Shared formatter for the whole file. Its time zone is set again before every use. XXX writes
 * and reads the offset with a colon, e.g. "+01:00", on every JVM (ZZZZZ does so only on Android).
 */
var DF = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ROOT)

fun Bureau.toAvailableTimesRequest(start: Date?, end: Date?) = TermineRequest(bezirk = district, anzahlPaesse = 1)

fun Contact.toAppointmentRequest(date: Date, bureau: Bureau)
        = AddTerminRequest(bureau.district, date.toIso8601(), 1,
        email = email, firstName = firstName, lastName = lastName)
fun PassportLocationResponse.toBureaus(userLocation: Location?) = resourcen.map { it.toBureau(userLocation) }
fun PassportLocation.toBureau(userLocation: Location? = null) = Bureau(bezeichnung, bezirk).apply {
    // Uses the address field first, then the adr1 query parameter of the URL, then an empty
    // string.
    address = adresse ?: url?.stripAddressFromUrl() ?: ""
    distance = distanceTo(userLocation)
    longitude = this@toBureau.longitude
    latitude = this@toBureau.latitude
}
/**
 * Matches on Bureau equality, which compares only name and district. If no entry matches, the
 * result is an empty list.
 */
fun TermineResponse.toDateList(bureau: Bureau): List<Date> =
        termine.firstOrNull { it.passportLocation.toBureau() == bureau }?.zeitpunkte?.map { it.toDate() } ?: emptyList()
fun AppointmentResponse.toResult() = (success to meldung.toString())

/**
 * The conversions in the form the view models call them.
 */
object DateConverter {
    fun toDate(text: String) = text.toDate()
    fun toIso8601(date: Date) = date.toIso8601()
}

fun Date.toIso8601(): String {
    // Output is Vienna local time with its offset. For example, 09:00 UTC in winter formats as
    // "T10:00:00+01:00".
    DF.timeZone = TimeZone.getTimeZone("Europe/Vienna")
    return DF.format(this)
}

fun String.toDate(): Date {
    DF.timeZone = TimeZone.getTimeZone("Europe/Vienna")
    return DF.parse(this)
}
/**
 * Null when the URL has no adr1 parameter.
 */
fun String.stripAddressFromUrl() : String? = Uri.parse(this).getQueryParameter("adr1")

/**
 * Null when either coordinate is missing or userLocation is null. Coordinates pass through Float,
 * so some precision is lost.
 */
fun PassportLocation.distanceTo(userLocation: Location?) = if (latitude != null && longitude != null) {
    userLocation?.distanceTo(
            Location("target").apply {
                latitude = this@distanceTo.latitude!!.toFloat().toDouble()
                longitude = this@distanceTo.longitude!!.toFloat().toDouble()
            })
} else null
