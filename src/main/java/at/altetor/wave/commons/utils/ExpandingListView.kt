/*
 * Makes a ListView take the full height of all its rows instead of scrolling, so it can sit inside
 * another scrolling parent.
 */
package at.altetor.wave.commons.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ListView

/**
 * A ListView that can be place inside a ScrollView
 */
class ExpandingListView : ListView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // MAX_VALUE shifted right by 2 is the largest size that fits beside a measure spec's two
        // mode bits. With AT_MOST, the list measures every row.
        super.onMeasure(widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 2,
                        View.MeasureSpec.AT_MOST))

    }
}
