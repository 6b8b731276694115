/*
 * The calendar asks shouldDecorate for each day and applies decorate to the matching ones, which
 * are those strictly before today.
 */
package at.altetor.passport.ui.util

import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

// Disables the days selected by their comparison with today.
class TodayDecorator() : DayViewDecorator {
    /**
     * Captured once at construction, so the cutoff stays fixed for this instance's lifetime.
     */
    private val today = CalendarDay.today()

    override fun shouldDecorate(day: CalendarDay?): Boolean {
        return day?.isBefore(today) ?: false
    }

    override fun decorate(view: DayViewFacade?) {
        view?.setDaysDisabled(true)
    }
}
