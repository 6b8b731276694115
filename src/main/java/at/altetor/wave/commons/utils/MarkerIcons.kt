/*
 * Turns a color resource into a default map marker tinted with that color's hue. Saturation and
 * brightness are dropped, so only the hue carries over; for example, any pure red gives hue 0.
 */
package at.altetor.wave.commons.utils

import android.content.Context
import android.graphics.Color
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

fun createMarkerIcon(context: Context, @ColorRes colorRes: Int) : BitmapDescriptor {
    val color = ContextCompat.getColor(context, colorRes)
    val hsv = FloatArray(3)
    Color.colorToHSV(color, hsv)
    return BitmapDescriptorFactory.defaultMarker(hsv[0])
}
