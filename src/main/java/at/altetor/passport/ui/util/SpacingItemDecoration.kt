/*
 * Gives every RecyclerView item the same inset on all four sides, in pixels or from a dimension
 * resource.
 */
package at.altetor.passport.ui.util

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class SpacingItemDecoration : RecyclerView.ItemDecoration {
    private val spacing: Int

    constructor(spacing: Int) {
        this.spacing = spacing
    }
    constructor(context: Context, itemOffsetId: Int) {
        spacing = context.resources.getDimensionPixelSize(itemOffsetId)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Neighbouring items each add this inset, so a spacing of 8 px leaves 16 px between two
        // items.
        outRect.set(spacing, spacing, spacing, spacing)
    }
}
