/*
 * Reads the device calendar for one day and matches appointment times against those events.
 * loadCalendarEvents asks for the calendar permission. CalendarEventMapper then turns the
 * permission answer into a list of events, which is empty when permission is denied.
 * mergeAppointments pairs each appointment time with an overlapping event or with null, the shape
 * that AppointmentAdapter displays.
 */
package at.altetor.passport.ui.util

import android.app.Activity
import android.provider.CalendarContract
import android.provider.CalendarContract.Events
import at.altetor.passport.endOfDay
import at.altetor.passport.model.CalendarEvent
import at.altetor.passport.startOfDay
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * Util for loading and merging calendar events and appointments
 */
object CalendarHelper {

    private val TAG = CalendarHelper::class.java.simpleName

    /**
     * Requests the calendar permission and loads the events of the given day
     */

    fun loadCalendarEvents(activity: Activity, day: Date): Single<List<CalendarEvent>> {
        // The permission request is subscribed on the main thread because it involves the UI. The
        // observeOn(io) call moves the content resolver query off the main thread.
        return DialogHelper.requestCalendarPermission(activity)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .map(CalendarEventMapper(activity, day))
    }

    private class CalendarEventMapper(val activity: Activity,val day: Date): Function<Boolean,List<CalendarEvent>> {
        //map the boolean result to a list of calendar events
        override fun apply(granted: Boolean): List<CalendarEvent> = queryEvents(granted)

        private fun queryEvents(granted: Boolean): List<CalendarEvent> {
            val list = ArrayList<CalendarEvent>()

            // A denied permission yields an empty list rather than an error, so the merge marks
            // every appointment as free.
            if(granted) {
                // The bounds are strict, and both are epoch milliseconds written into the
                // selection string. An event starting exactly at startOfDay, or running past
                // endOfDay, is left out. Results are sorted by start ascending.
                val returnCursor = activity.contentResolver.query(CalendarContract.Events.CONTENT_URI,arrayOf(Events.TITLE,Events.DTSTART,Events.DTEND),"${Events.DTSTART} > ${day.startOfDay().time} and ${Events.DTEND} < ${day.endOfDay().time}",null, "${Events.DTSTART} ASC")
                while (returnCursor.moveToNext()) {
                    val title = returnCursor.getString(returnCursor.getColumnIndex(Events.TITLE))
                    // DTSTART and DTEND hold epoch milliseconds, which the Date constructor takes
                    // directly.
                    val start = Date(returnCursor.getLong(returnCursor.getColumnIndex(Events.DTSTART)))
                    val end = Date(returnCursor.getLong(returnCursor.getColumnIndex(Events.DTEND)))

                    list.add(CalendarEvent(title, start, end))
                }
                returnCursor.close()
            }

            return list
        }
    }

    /**
     * An appointment matches an event if it lies between the event's start and end (inclusive)
     */
    fun mergeAppointments(appointmentList: List<Date>, calendarEventList: List<CalendarEvent>): List<Pair<Date, CalendarEvent?>> {
        // Yields one pair per appointment, in input order. The capacity is set to that count up
        // front.
        val list = ArrayList<Pair<Date, CalendarEvent?>>(appointmentList.size)

        appointmentList.forEach{ date ->
            var event: CalendarEvent? = null

            // Every event is checked and a later match overwrites an earlier one, so the last
            // overlapping event in the list wins. For example, at 10:00 with events 9:00–11:00 and
            // 9:30–10:30 in that order, the appointment is paired with the 9:30 event.
            calendarEventList.forEach{ calendarEvent ->
                if(date >= calendarEvent.start && date <= calendarEvent.end) {
                    event = calendarEvent
                }
            }

            list.add(Pair(date,event))
        }

        return list
    }
}
