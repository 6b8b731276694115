/*
 * Stateless helpers used across the app: a main-thread check, Location creation, string lookup by
 * resource name, bitmap desaturation, joining phrases, number and distance formatting, pretty JSON
 * of a response, view and dialog helpers, and choosing a language from the configured list.
 * formatDistance builds on formatNumber, toGrayscale on grayscale, and currentLanguage on
 * isSupportedLanguage.
 */
package at.altetor.wave.commons.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.location.Location
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import at.altetor.wave.AppConfig
import at.altetor.wave.api.AndroidLocationAdapter
import at.altetor.wave.api.model.WitMessageResponse
import at.altetor.wave.commons.extensions.setLatLng
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okio.Buffer
import java.text.NumberFormat
import java.util.Locale

/**
 * myLooper is null on a thread without a looper, so such threads also count as not main.
 */
fun isMainThread() = Looper.myLooper() == Looper.getMainLooper()

/**
 * Create anonymous [Location] object.
 */
fun createLocation(lat: Double, lon: Double): Location {
    val location = Location("Wave")
    location.setLatLng(lat, lon)
    return location
}

fun getLocalizedString(context: Context, stringResName: String): String {
    val packageName = context.packageName
    // getIdentifier returns 0 when no string resource has this name, and the name itself is then
    // returned as the text.
    val resId = context.resources.getIdentifier(stringResName, "string", packageName)
    if (resId != 0) {
        return context.getString(resId)
    } else {
        return stringResName
    }
}

fun grayscale(bmpOriginal: Bitmap): Bitmap {
    val height = bmpOriginal.height
    val width = bmpOriginal.width
    // RGB_565 has no alpha channel, so any transparency in the source is lost.
    val bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
    val c = Canvas(bmpGrayscale)
    val paint = Paint()
    val cm = ColorMatrix()
    // Saturation 0 makes the color filter map every pixel to its gray value while drawing.
    cm.setSaturation(0f)
    val f = ColorMatrixColorFilter(cm)
    paint.colorFilter = f
    c.drawBitmap(bmpOriginal, 0f, 0f, paint)
    return bmpGrayscale
}

fun Bitmap.toGrayscale(): Bitmap {
    return grayscale(this)
}

fun joinSentences(subSentences: List<String>, andWord: String, separator: String? = ", ") : String {
    // Blank entries are dropped before joining. For example, ["a", " ", "b", "c"] with "and" gives
    // "a, b and c": the separator follows every item except the last two, and the trimmed andWord
    // sits between those two.
    val sentences = subSentences.filter{ it.trim().isNotEmpty() }
    val message = StringBuilder()
    for ((index, sentence) in sentences.withIndex()) {
        message.append(sentence)
        if (index+2 < sentences.size) {
            message.append(separator)
        } else if (index+1 < sentences.size) {
            message.append(" ").append(andWord.trim()).append(" ")
        }
    }
    return message.toString()
}

/**
 * Convert this response to a pretty printed JSON string.
 *
 * @param indent by default 2 spaces
 */
fun WitMessageResponse.toPrettyJson(indent: String? = "  "): String {
    // A new Moshi instance with both adapters is built on every call.
    val moshi = Moshi.Builder()
            .add(AndroidLocationAdapter())
            .add(KotlinJsonAdapterFactory())
            .build()
    val adapter = moshi.adapter(WitMessageResponse::class.java)

    val buffer = Buffer()
    val writer = JsonWriter.of(buffer)
    writer.indent = indent
    adapter.toJson(writer, this)

    return buffer.readUtf8()
}

/**
 * A value will be rounded to nearest decimals place
 * and will be returned in string.
 *
 * @param num            a value
 * @param nearestDecimal decimal place
 *
 * @return                  the value in string
 */
fun formatNumber(num: Float, nearestDecimal: Int): String {
    val formatter = NumberFormat.getInstance()
    // Only the maximum fraction digits is set, so trailing zeros are dropped and the default
    // locale picks the decimal mark. For example, 2.50 with 1 gives 2.5.
    formatter.maximumFractionDigits = nearestDecimal
    return formatter.format(num)
}

/**
 * Format the given [distance] in meters as a string in m or km.
 */
fun formatDistance(distance: Float) : String {
    return when {
        // Meters are truncated, not rounded, so 999.7 gives "999 m". From 1000 to under 10000 one
        // decimal is kept, so 2345 gives "2.3 km". At 10000 and above, 12345 gives "12 km".
        distance < 1000 -> "${distance.toInt()} m"
        distance < 10000 -> "${formatNumber(distance/1000, 1)} km"
        else -> "${(distance/1000).toInt()} km"
    }
}

fun ViewGroup.getChildViews() : List<View> {
    return (0 until childCount).map { getChildAt(it) }
}

fun showAlert(context: Context, title: String, message: String) {
    val builder = AlertDialog.Builder(context)
    builder.setMessage(message)
            .setTitle(title)
    val dialog = builder.create()
    dialog.show()
}

fun currentLanguage() : String {
    return if (isSupportedLanguage()) {
        Locale.getDefault().language
    } else {
        // Falls back to the first configured language when the device language is not in the list.
        AppConfig.getSupportedLanguages().first()
    }
}

fun currentLanguageUpper() : String {
    return currentLanguage().uppercase()
}

fun isSupportedLanguage() : Boolean {
    return AppConfig.getSupportedLanguages().contains(Locale.getDefault().language)
}

/**
 * Check if an given [latitude] and [longitude] is within the Vienna bounds.
 */
fun isWithinVienna(latitude: Double, longitude: Double) =
        latitude >= 48.071656 &&
                latitude <= 48.349861 &&
                longitude >= 16.192818 &&
                longitude <= 16.606865
