package at.altetor.wave.commons.utils

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

/**
 * Disable the horizontal scrolling of a recycler view when the [scrollEnabled]
 * parameter is set to false.
 */
class DisableScrollLinearLayoutManager(context: Context,
                                       orientation: Int,
                                       reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {
    private var scrollEnabled = true

    fun setScrollEnabled(scrollEnabled: Boolean) {
        this.scrollEnabled = scrollEnabled
    }

    /**
     * Only horizontal scrolling is switched off. Otherwise the layout's own orientation still
     * decides through super.
     */
    override fun canScrollHorizontally(): Boolean {
        return scrollEnabled && super.canScrollHorizontally()
    }
}
