/*
 * Maps a transit line name to a fixed color and paints a view with a small rounded rectangle in
 * that color.
 */
package at.altetor.wave.commons.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.annotation.ColorInt
import android.view.View

@ColorInt
fun lineColorFor(line: String?): Int {
    // Branches are tried in order and the first match wins. Exact names come before the substring
    // checks, so a name holding both "A" and "VRT" gets the "A" color.
    return when {
        line == null -> Color.rgb(51, 51, 51) // dark
        line == "U1" -> Color.rgb(231, 0, 26)
        line == "U2" -> Color.rgb(166, 106, 168)
        line == "U3" -> Color.rgb(241, 125, 3)
        line == "U4" -> Color.rgb(6, 143, 52)
        line == "U6" -> Color.rgb(153, 102, 44)
        line == "WLB" -> Color.rgb(0, 57, 112)
        line.contains("A") -> Color.rgb(88, 86, 214)
        line.contains("WB ") -> Color.rgb(176, 187, 2)
        line.contains("VRT") -> Color.rgb(227, 215, 0)
        else -> Color.rgb(88, 86, 214)
    }
}

fun View.applyLineBackground(context: Context, lineName: String) {
    val density = context.resources.displayMetrics.density
    val gd = GradientDrawable()
    // The corner radius is 2 dp converted to pixels, for example 6 px at density 3.
    gd.cornerRadius = density * 2f
    gd.setColor(lineColorFor(lineName))
    background = gd
}
