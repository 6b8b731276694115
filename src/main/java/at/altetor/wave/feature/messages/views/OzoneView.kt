/*
 * Draws a scale from 0 to 400 as a green-to-purple gradient band, with white ticks at 30%, 45% and
 * 60% of the width and a rounded indicator placed by value. All geometry is a fraction of the
 * current width and height. Changing value does not invalidate the view, so the new value shows
 * only on the next redraw. Value is not clamped, so anything outside 0..400 puts the indicator
 * past an edge.
 */
package at.altetor.wave.feature.messages.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import at.gv.wien.wienbot.R

class OzoneView(context: Context, attrs: AttributeSet?, defStyle: Int) : View(context, attrs, defStyle) {
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    var value: Int = 200

    override fun onDraw(c: Canvas?) {
        super.onDraw(c)

        val w = width.toFloat()
        val h = height.toFloat()

        val p = Paint()
        val green = Color.argb(255, 32, 125, 8)
        val purple = Color.argb(255, 141, 41, 227)
        p.shader = LinearGradient(0f, 0f, w, 0f, green, purple, Shader.TileMode.CLAMP)

        // The band runs from 17/50 to 28/50 of the height, that is from 34% to 56%, and the tick
        // lines reuse these bounds.
        c?.drawRect(0f, h * (17f / 50f), w, h * (28f / 50f), p)

        p.style = Paint.Style.STROKE
        p.shader = null

        // first, draw the arbitrary lines
        p.color = Color.WHITE
        p.strokeWidth = resources.getDimension(R.dimen.ozone_view_indicator_stroke_width) * 2 / 3
        c?.drawLine(w * 0.3f, h * (17f / 50f), w * 0.3f, h * (28f / 50f), p)
        c?.drawLine(w * 0.45f, h * (17f / 50f), w * 0.45f, h * (28f / 50f), p)
        c?.drawLine(w * 0.6f, h * (17f / 50f), w * 0.6f, h * (28f / 50f), p)

        // now, draw the indicator for the current value
        p.strokeWidth = resources.getDimension(R.dimen.ozone_view_indicator_stroke_width)
        val indicatorWidth = resources.getDimension(R.dimen.ozone_view_indicator_width)
        // The indicator centre is at w * value / 400, so the default 200 on a view 400 px wide
        // gives x = 200, the middle.
        c?.drawRoundRect(
            RectF(
                w * (value / 400f) - (indicatorWidth / 2f), 0.2f * h,
                w * (value / 400f) + (indicatorWidth / 2f), 0.7f * h
            ), indicatorWidth, indicatorWidth, p
        )

        // finally, draw the numbers 0 and 400
        p.style = Paint.Style.FILL
        p.textSize = resources.getDimension(R.dimen.ozone_view_text_size)
        c?.drawText("0", 0f, h * (0.94f), p)

        val bounds = Rect()
        p.getTextBounds("400", 0, 3, bounds)
        p.isAntiAlias = true
        // right-align the "400" label against the view's right edge
        c?.drawText("400", w - bounds.right, h * (0.94f), p)
    }
}
