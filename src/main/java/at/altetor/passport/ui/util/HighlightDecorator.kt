package at.altetor.passport.ui.util

import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.spans.DotSpan

/**
 * Date decorator for highlighting dates in the calendar view
 * Removes all dates and adds new ones when invoking the update days method
 */
class HighlightDecorator(private val color: Int) : DayViewDecorator {

    /**
     * Days match by equality, so a fresh CalendarDay for the same date is found.
     */
    private val days: MutableSet<CalendarDay> = HashSet()

    /**
     * Replaces the whole set rather than adding to it.
     */
    fun updateDays(update:Collection<CalendarDay>) {
        days.clear()
        days.addAll(update)
    }

    override fun shouldDecorate(day: CalendarDay?): Boolean = days.contains(day)

    override fun decorate(view: DayViewFacade?) {
        // Draws a dot of radius 5 in the given colour under each matching day.
        view?.addSpan(DotSpan(5f, color))
    }


}
