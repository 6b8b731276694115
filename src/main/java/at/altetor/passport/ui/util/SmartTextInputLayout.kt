/*
 * A text input layout that scrolls the nearest enclosing ScrollView and NestedScrollView to itself
 * whenever its error text changes. Each ancestor lookup walks up the parent chain and runs lazily,
 * once, when the first scroll fires. setError compares the old and new error, disables the error
 * state for null, and posts the scroll 160 ms later.
 */
package at.altetor.passport.ui.util

import android.content.Context
import android.support.design.widget.TextInputLayout
import android.support.v4.widget.NestedScrollView
import android.util.AttributeSet
import android.view.ViewParent
import android.widget.ScrollView

/**
 * TextInputLayout that scrolls its enclosing scroll view to itself when its error changes.
 */
class SmartTextInputLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : TextInputLayout(context, attrs, defStyleAttr) {

    /**
     * The lookup is lazy because it needs parent, which is not set during construction. Once
     * evaluated, the result is kept, including null, so a later change of parent is not seen.
     */
    private val scrollViewLazy: Lazy<ScrollView?> = lazy { ScrollViewFinder().findScrollView() }
    private val nestedScrollViewLazy: Lazy<NestedScrollView?> = lazy { NestedScrollViewFinder().findNestedScrollView() }

    private val scrollView
        get() = scrollViewLazy.value

    private val nestedScrollView
        get() = nestedScrollViewLazy.value

    private inner class ScrollViewFinder {
        fun findScrollView(): ScrollView? {
            var current: ViewParent? = parent
            // The walk stops at the first matching ancestor and yields null when none exists.
            while (current != null && current !is ScrollView) {
                current = current.parent
            }
            return current as? ScrollView
        }
    }

    private inner class NestedScrollViewFinder {
        fun findNestedScrollView(): NestedScrollView? {
            var current: ViewParent? = parent
            while (current != null && current !is NestedScrollView) {
                current = current.parent
            }
            return current as? NestedScrollView
        }
    }

    override fun setError(value: CharSequence?) {
        // The comparison is made before the super call, because afterwards error already equals
        // value.
        val changed = error != value
        super.setError(value)
        // A null error also turns the error display off completely, not just its text.
        if(value == null) { setErrorEnabled(false) }
        if (changed) scheduleScroll()
    }

    private fun scheduleScroll() {
        // The scroll runs 160 ms later rather than at once. Each scroll view is scrolled only if
        // one was found.
        postDelayed({
            scrollView?.scrollToDescendant(this)
            nestedScrollView?.scrollToDescendant(this)
        }, 160)
    }
}
