package at.altetor.passport.ui.util

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

fun ViewGroup.scrollToDescendant(descendant: View) {
    val scrollOffset = getDescendantScrollOffset(descendant)
    // Scrolls only downward. A descendant that is already fully visible, or above the view, leaves
    // the scroll position unchanged.
    if (scrollOffset != null) {
        scrollBy(0, scrollOffset)
    }
}

// How far the descendant's bottom lies below the visible area, or null if it is not below it.
fun ViewGroup.getDescendantScrollOffset(descendant: View): Int? {
    val hitRect = Rect()
    descendant.getDrawingRect(hitRect)
    offsetDescendantRectToMyCoords(descendant, hitRect)

    // E.g. bottom 900, height 600, scrollY 200 gives 100, meaning scroll down 100 px.
    val scrollOffset = hitRect.bottom - getHeight() - getScrollY()
    return if (scrollOffset > 0) scrollOffset else null
}
