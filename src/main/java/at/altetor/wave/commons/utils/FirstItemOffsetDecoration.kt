/*
 * Adds the given left and top spacing only to the item at adapter position 0, and leaves every
 * other item's offsets unchanged.
 */
package at.altetor.wave.commons.utils

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class FirstItemOffsetDecoration(private val left: Int = 0, private val top: Int = 0) :
        RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = left
            outRect.top = top
        }
    }
}
