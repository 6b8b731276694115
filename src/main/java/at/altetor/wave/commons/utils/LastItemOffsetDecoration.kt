/*
 * Adds left, bottom and right spacing only to the last adapter item, padding the end of the list.
 */
package at.altetor.wave.commons.utils

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class LastItemOffsetDecoration(private val left: Int = 0,
                               private val bottom: Int = 0,
                               private val right: Int = 0) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect,
                                view: View,
                                parent: RecyclerView,
                                state: RecyclerView.State) {
        // The parent must have an adapter. With itemCount 5, only position 4 gets the offsets.
        if (parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) {
            outRect.left = left
            outRect.bottom = bottom
            outRect.right = right
        }
    }
}
