/*
 * Drives AppointmentActivity end to end through the Passport helpers: device is given a coordinate
 * pair or null before each start, and waitUntil polls until the screen reaches the named state.
 * Bureau lists and slots come from StubServers, which one test temporarily replaces. Dialogs are
 * reached through ShadowDialog, and started screens through the activity's shadow. @After calls
 * Passport.finish after every test, a failing one included.
 */
package at.altetor.passport.ui

import android.provider.CalendarContract
import android.content.ContentValues
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import at.altetor.passport.ui.adapters.AppointmentAdapter
import java.util.TimeZone
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import at.altetor.passport.ui.Passport.bureauName
import at.altetor.passport.ui.Passport.dayViews
import at.altetor.passport.ui.Passport.device
import at.altetor.passport.ui.Passport.emptyLabel
import at.altetor.passport.ui.Passport.nextWorkingDay
import at.altetor.passport.ui.Passport.slots
import at.altetor.passport.ui.Passport.start
import at.altetor.passport.ui.Passport.tapDay
import at.altetor.passport.ui.Passport.waitUntil
import at.altetor.stubs.StubResponse
import at.altetor.stubs.StubServers
import at.altetor.wave.commons.WaveMapItemParcel
import at.altetor.wave.feature.public_transport.activities.MapRouteViewActivity
import at.gv.wien.wienbot.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.spans.DotSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** The appointment screen's jobs, from AppointmentActivity's start against the passport stand-in. */
@RunWith(RobolectricTestRunner::class)
class AppointmentFlowTest {
    @After
    fun closeScreens() = Passport.finish()

    /**
     * Latitude and longitude near the 3rd district's bureau; the route test expects this latitude
     * again as the route's start.
     */
    private val karlFarkasGasse = 48.1920 to 16.3930

    /**
     * Rows of the most recent dialog. chooserOpen calls this only after its null-safe isShowing
     * check has passed, because && stops at a false left side.
     */
    private fun dialogRows() = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler)

    /** The chooser is open with the five bureaus, of which the first three rows fit on the screen. */
    private fun chooserOpen() = ShadowDialog.getLatestDialog()?.isShowing == true &&
            dialogRows().adapter?.itemCount == 5 && dialogRows().childCount >= 3

    /**
     * Indexes laid-out child views rather than adapter positions; both agree here because the list
     * has not been scrolled.
     */
    private fun rowName(list: RecyclerView, index: Int) = list.getChildAt(index).findViewById<TextView>(R.id.bureau_name).text.toString()

    @Test
    fun opensWithTheNearestBureauSelectedAndItsMarkerOnTheMap() {
        device(karlFarkasGasse)
        val activity = start(AppointmentActivity::class.java).get()
        waitUntil("the nearest bureau") { bureauName(activity) == "Magistratisches Bezirksamt für den 3. Bezirk" }
        // The map arrives in a callback, so it is read inside waitUntil rather than straight after
        // getMapAsync.
        var map: GoogleMap? = null
        (activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        // Exactly one marker must exist, titled with the selected bureau's name.
        waitUntil("the bureau's marker") { map?.markers?.map { it.title } == listOf("Magistratisches Bezirksamt für den 3. Bezirk") }
    }

    @Test
    fun withoutLocationTheChooserOpensAndThePickedBureauIsShown() {
        // With no location, no nearest bureau can be chosen, so the chooser opens instead.
        device(null)
        val activity = start(AppointmentActivity::class.java).get()
        waitUntil("the bureau chooser") { chooserOpen() }
        // Without a location, the third row is the 10th district's bureau.
        dialogRows().getChildAt(2).performClick()
        waitUntil("the picked bureau") { bureauName(activity) == "Magistratisches Bezirksamt für den 10. Bezirk" }
    }

    @Test
    fun changeButtonListsBureausNearestFirstAndTheChoiceIsRememberedOnTheNextStart() {
        device(karlFarkasGasse)
        val first = start(AppointmentActivity::class.java)
        waitUntil("the nearest bureau") { bureauName(first.get()).contains("3. Bezirk") }
        first.get().findViewById<View>(R.id.change_button).performClick()
        waitUntil("the bureau chooser") { chooserOpen() }
        val list = dialogRows()
        // Row text "Magistratisches Bezirksamt für den 3. Bezirk" becomes "3. Bezirk" after "den
        // ", then "3." before the next space. Seen from the device position, the order is 3rd,
        // 10th, 1st.
        assertEquals(listOf("3.", "10.", "1."), (0 until 3).map { rowName(list, it).substringAfter("den ").substringBefore(" ") })
        // The third row is the bureau for the 1st and 8th district.
        list.getChildAt(2).performClick()
        waitUntil("the changed bureau") { bureauName(first.get()).contains("1. und 8. Bezirk") }
        // The first activity is taken through to destroy, so the second start can only show the
        // saved choice.
        first.pause().stop().destroy()

        val second = start(AppointmentActivity::class.java).get()
        waitUntil("the remembered bureau") { bureauName(second).contains("1. und 8. Bezirk") }
    }

    @Test
    fun aServiceWithoutBureausLeavesTheBureauEmpty() {
        device(karlFarkasGasse)
        // Keeps the original handler so the finally block can restore it for later tests.
        val service = StubServers.services.getValue("appointments.example")
        var asked = false
        // Answers with an empty Resourcen list and records that the request arrived.
        StubServers.services["appointments.example"] = { asked = true; StubResponse(200, mapOf("Resourcen" to emptyList<Any>(), "Success" to true)) }
        try {
            val activity = start(AppointmentActivity::class.java).get()
            waitUntil("the bureau list") { asked }
            // There is no visible change to wait for, so the test waits a further 500 ms after the
            // request before checking that no name was set.
            val end = System.currentTimeMillis() + 500
            waitUntil("the list shown") { System.currentTimeMillis() > end }
            assertEquals("", bureauName(activity))
        } finally {
            StubServers.services["appointments.example"] = service
        }
    }

    @Test
    fun mapTapOpensTheWalkingRouteFromTheDeviceLocation() {
        device(karlFarkasGasse)
        val activity = start(AppointmentActivity::class.java).get()
        waitUntil("the nearest bureau") { bureauName(activity).contains("3. Bezirk") }
        tapMap(activity)
        // nextStartedActivity returns the intent started by the tap, or null if the tap started
        // none.
        val route = shadowOf(activity).nextStartedActivity
        assertEquals(MapRouteViewActivity::class.java.name, route.component?.className)
        // The route starts at the device location, 48.1920, within 1e-6.
        assertEquals(48.1920, route.getParcelableExtra<WaveMapItemParcel>("fromItem")!!.mapItem.location!!.latitude, 1e-6)
        assertEquals("Magistratisches Bezirksamt für den 3. Bezirk", route.getParcelableExtra<WaveMapItemParcel>("toItem")!!.mapItem.title)
        assertEquals("walking", route.getStringExtra("mode"))
    }

    @Test
    fun mapTapWithoutLocationOpensNoRouteScreen() {
        device(null)
        val activity = start(AppointmentActivity::class.java).get()
        waitUntil("the bureau chooser") { chooserOpen() }
        // Any bureau will do here, so the second row is picked; only the missing location matters.
        dialogRows().getChildAt(1).performClick()
        waitUntil("the picked bureau") { bureauName(activity).isNotEmpty() }
        tapMap(activity)
        // With no device location, there is no start point, so tapping the map starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    private fun tapMap(activity: AppointmentActivity) {
        // Touches go to the map fragment's own view, the one that receives a user's taps.
        val map = activity.supportFragmentManager.findFragmentById(R.id.map)!!.view!!
        // A down and an up at the same point (50, 50), 10 ms apart, form a tap.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50f, 50f, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50f, 50f, 0))
    }

    /** The days after today (today may still have slots, depending on the hour), in the month of the next working day. */
    @Test
    fun calendarMarksTheWorkingDaysWithFreeSlots() {
        // The device position matters only so that a bureau is selected and its slots are loaded.
        device(karlFarkasGasse)
        val activity = start(AppointmentActivity::class.java).get()
        val today = CalendarDay.today()
        val calendar = activity.findViewById<MaterialCalendarView>(R.id.calendar_view)
        // Example: if today is Friday the 31st, the next working day is Monday the 3rd, so the
        // calendar is moved to the next month.
        val month = CalendarDay.from(nextWorkingDay()).month
        if (month != today.month) calendar.goToNext()
        // Only days of that month strictly after today are compared.
        fun daysAhead() = dayViews(calendar).filter { it.first.month == month && it.first.isAfter(today) }
        // A day counts as dotted when its label text carries a DotSpan.
        fun dotted() = daysAhead().filter { (_, view) ->
            (view.text as? Spanned)?.let { it.getSpans(0, it.length, DotSpan::class.java).isNotEmpty() } == true
        }.map { it.first }.toSet()
        // Waiting for the first dot only shows that the slots have arrived; the comparison below
        // needs the full set.
        waitUntil("the dotted days") { dotted().isNotEmpty() }
        // Every Monday-to-Friday day ahead must be dotted, and no weekend day.
        val workingDaysAhead = daysAhead().map { it.first }
                .filter { it.calendar.get(Calendar.DAY_OF_WEEK) !in listOf(Calendar.SATURDAY, Calendar.SUNDAY) }.toSet()
        assertEquals(workingDaysAhead, dotted())
    }

    @Test
    fun chosenDayShowsItsSlotsAndAWeekendDayTheEmptyLabel() {
        device(karlFarkasGasse)
        val activity = start(AppointmentActivity::class.java).get()
        waitUntil("the nearest bureau") { bureauName(activity).contains("3. Bezirk") }
        tapDay(activity, nextWorkingDay())
        // Slots start at 08:00, 08:20, and so on up to 11:40: 240 minutes divided by 20 gives 12.
        waitUntil("the day's slots") { slots(activity).childCount == 12 } // 08:00 to 12:00, every 20 minutes
        assertEquals(View.GONE, emptyLabel(activity).visibility)

        // The do-while first steps ahead at least one day, so a Saturday today still yields the
        // next Saturday, which lies in the future.
        val weekend = Calendar.getInstance().apply { do add(Calendar.DAY_OF_MONTH, 1) while (get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) }
        tapDay(activity, weekend)
        // Both the visible label and the hidden slot list are required, not just one of them.
        waitUntil("the empty label") { emptyLabel(activity).visibility == View.VISIBLE && !slots(activity).isShown }
        assertEquals("An diesem Tag gibt es keine freien Termine.", emptyLabel(activity).text.toString())
    }

    @Test
    fun aSlotClashingWithTheDeviceCalendarAsksFirstThenOpensTheContactForm() {
        device(karlFarkasGasse)
        val day = nextWorkingDay()
        // 08:00 in Vienna time on that day, the first slot's start, whatever the default time zone
        // of the JVM.
        val firstSlot = Calendar.getInstance(TimeZone.getTimeZone("Europe/Vienna")).apply {
            set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 8, 0, 0)
        }.timeInMillis
        Passport.app.contentResolver.insert(CalendarContract.Events.CONTENT_URI, ContentValues().apply {
            put(CalendarContract.Events.TITLE, "Zahnarzt")
            // The event runs from 07:55 to 08:05: 5 * 60_000 ms is five minutes on each side. It
            // overlaps only the 08:00 to 08:20 slot.
            put(CalendarContract.Events.DTSTART, firstSlot - 5 * 60_000)
            put(CalendarContract.Events.DTEND, firstSlot + 5 * 60_000)
        })
        // The event is inserted before the start, so it already exists when the day's slots are
        // loaded.
        val activity = start(AppointmentActivity::class.java).get()
        waitUntil("the nearest bureau") { bureauName(activity).contains("3. Bezirk") }
        tapDay(activity, day)
        // The first slot's pair gets a non-null second value once the clash with the calendar
        // event is attached.
        waitUntil("the clashing slot") { (slots(activity).adapter as AppointmentAdapter).appointments.firstOrNull()?.second != null }
        waitUntil("the day's slots") { slots(activity).childCount == 12 }

        slots(activity).getChildAt(0).performClick()
        waitUntil("the clash dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("Zahnarzt"))
        // Before the dialog is confirmed, no activity has been started.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())
        // The positive button confirms despite the clash; the contact form then opens for a
        // result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the contact form") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        assertEquals(ContactActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component?.className)
    }
}
