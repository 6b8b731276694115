package at.altetor.passport.ui

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import at.altetor.stubs.PassportStub
import at.altetor.stubs.StubServers
import at.altetor.wave.locateAt
import at.gv.wien.wienbot.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.Calendar

/** The passport flow as the user drives it: stand-in, device location, screens, waiting. */
object Passport {
    val app: Context get() = RuntimeEnvironment.getApplication()

    /** Starts the stand-in with no bookings and grants the permissions; [at] is the device location (lat, lon). */
    fun device(at: Pair<Double, Double>?) {
        StubServers.start()
        PassportStub.booked.clear()
        CalendarProvider.register()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR)
        if (at == null) return
        locateAt(at.first, at.second)
    }

    /** Lets the main looper and the background work run until [done] holds (at most 20 s). */
    fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    private val started = mutableListOf<ActivityController<*>>()

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): ActivityController<T> =
            Robolectric.buildActivity(type, intent).setup().also { started += it }

    /** Closes the started screens, which ends their pending work (the calendar lookup), and lets the rest run out. */
    fun finish() {
        started.filterNot { it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        started.clear()
        val end = System.currentTimeMillis() + 300
        waitUntil("the pending work") { System.currentTimeMillis() > end }
    }

    fun appointment(activity: AppointmentActivity) = activity.findViewById<ViewGroup>(R.id.appointment_container).getChildAt(0) as ViewGroup
    /** The bureau name in the appointment header (binding slot 1). */
    fun bureauName(activity: AppointmentActivity) = (appointment(activity).getChildAt(0) as TextView).text.toString()
    fun emptyLabel(activity: AppointmentActivity) = appointment(activity).getChildAt(7) as TextView
    fun slots(activity: AppointmentActivity) = activity.findViewById<RecyclerView>(R.id.time_recycler)
    fun slotTexts(activity: AppointmentActivity) = slots(activity).let { list ->
        (0 until list.childCount).map { (list.getChildAt(it).findViewById<TextView>(R.id.time_item)).text.toString() }
    }

    /** The next working day (Monday to Friday) after today. */
    fun nextWorkingDay(): Calendar = Calendar.getInstance().apply {
        do add(Calendar.DAY_OF_MONTH, 1) while (get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
    }

    /** The calendar's day views (the library's DayView, a CheckedTextView) that show, with their days. */
    fun dayViews(view: View): List<Pair<CalendarDay, CheckedTextView>> = when (view) {
        is CheckedTextView -> if (view.isShown) listOf(view.javaClass.getMethod("getDate").apply { isAccessible = true }
                .invoke(view) as CalendarDay to view) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { dayViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps [day] in the calendar, paging to its month first. */
    fun tapDay(activity: AppointmentActivity, day: Calendar) {
        val calendar = activity.findViewById<MaterialCalendarView>(R.id.calendar_view)
        val target = CalendarDay.from(day)
        if (calendar.currentDate.month != target.month) calendar.goToNext()
        waitUntil("the day view of $target") { dayViews(calendar).any { it.first == target } }
        dayViews(calendar).first { it.first == target }.second.performClick()
    }

    /** From the start: the bureau nearest to the 3rd district, the next working day, its first slot; the screen it opens. */
    fun pickFirstSlot(controller: ActivityController<AppointmentActivity>): Intent {
        val activity = controller.get()
        waitUntil("the nearest bureau") { bureauName(activity).contains("3. Bezirk") }
        tapDay(activity, nextWorkingDay())
        waitUntil("the day's slots") { slots(activity).childCount > 0 }
        slots(activity).getChildAt(0).performClick()
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    /** Fills the contact form of [contact] with valid data and waits until it may be saved. */
    fun fillContact(contact: ContactActivity) {
        contact.findViewById<TextView>(R.id.first_name_input).text = "Max"
        contact.findViewById<TextView>(R.id.last_name_input).text = "Muster"
        contact.findViewById<TextView>(R.id.email_input).text = "max@example.org"
        waitUntil("the save button enabled") { contact.findViewById<View>(R.id.save_button).isEnabled }
    }

    /** From the start to the summary: first slot, contact form filled and saved. */
    fun toConfirmation(): Triple<AppointmentActivity, ContactActivity, ConfirmActivity> {
        val appointment = start(AppointmentActivity::class.java)
        val contact = start(ContactActivity::class.java, pickFirstSlot(appointment)).get()
        fillContact(contact)
        contact.findViewById<View>(R.id.save_button).performClick()
        val confirm = start(ConfirmActivity::class.java, shadowOf(contact).nextStartedActivityForResult.intent).get()
        waitUntil("the summary") { summary(confirm, 3).startsWith("Max Muster") && summary(confirm, 5).contains("3. Bezirk") }
        return Triple(appointment.get(), contact, confirm)
    }

    /** The summary's text of row [index] (3 contact, 5 bureau, 6 date). */
    fun summary(confirm: ConfirmActivity, index: Int) = (((confirm.findViewById<ViewGroup>(R.id.confirmation_container)
            .getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(index) as TextView).text.toString()

    /** Makes [intent] resolvable, as the phone's contacts and calendar apps do. */
    fun handled(intent: Intent) = shadowOf(app.packageManager).addResolveInfoForIntent(intent, ResolveInfo().apply {
        activityInfo = ActivityInfo().apply { packageName = "com.android.other"; name = "Other" }
    })
}

/** The device calendar's events table (CalendarContract.Events) as a provider on SQLite. */
class CalendarProvider : ContentProvider() {
    private val db by lazy {
        SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, dtstart INTEGER, dtend INTEGER, eventTimezone TEXT)")
        }
    }

    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            db.query("events", projection, selection, args, null, null, sort)
    override fun insert(uri: Uri, values: ContentValues?): Uri = Uri.withAppendedPath(uri, db.insert("events", null, values).toString())
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun getType(uri: Uri): String? = null

    companion object {
        fun register() = Robolectric.setupContentProvider(CalendarProvider::class.java, CalendarContract.AUTHORITY)
    }
}
