/*
 * Drives the booking summary (ConfirmActivity) as a user would, using the Passport helpers. Each
 * test places the device, then uses toConfirmation to walk through the first slot of the next
 * working day and a filled contact form to the summary. It then taps the reserve button and checks
 * the outcome against PassportStub's bookings, the stub servers and toasts. device empties
 * PassportStub.booked before each walk, so booking counts start at zero. closeScreens runs after
 * every test and destroys the screens Passport.start opened.
 */
package at.altetor.passport.ui

import android.app.Activity
import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import android.widget.Button
import at.altetor.passport.ui.Passport.device
import at.altetor.passport.ui.Passport.handled
import at.altetor.passport.ui.Passport.toConfirmation
import at.altetor.passport.ui.Passport.waitUntil
import at.altetor.stubs.PassportStub
import at.altetor.stubs.StubResponse
import at.altetor.stubs.StubServers
import at.gv.wien.wienbot.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The summary's jobs, reached from AppointmentActivity's start through slot and contact form. */
@RunWith(RobolectricTestRunner::class)
class ConfirmFlowTest {
    /**
     * Destroys every activity Passport.start opened and lets pending work run for about 300 ms, so
     * one test's background work does not reach the next.
     */
    @After
    fun closeScreens() = Passport.finish()

    /**
     * Asserts the label is still "Termin reservieren" before clicking, so a summary already in
     * another state fails here. Returns the button so callers can watch its label.
     */
    private fun reserve(confirm: ConfirmActivity) = confirm.findViewById<Button>(R.id.action_button).apply {
        assertEquals("Termin reservieren", text.toString())
        performClick()
    }

    @Test
    fun bookingSucceedsTheSlotIsGoneAndOkGoesBackUpTheChain() {
        device(48.1920 to 16.3930)
        val (appointment, contact, confirm) = toConfirmation()
        val button = reserve(confirm)
        // The same button becomes the calendar action once the booking succeeds, so its label
        // signals that the request came back.
        waitUntil("the booked state") { button.text.toString() == "Im Kalender speichern" }
        assertEquals(View.GONE, confirm.findViewById<View>(R.id.edit_contact).visibility)
        // Since device cleared the list, exactly one entry means this single tap made exactly one
        // booking.
        assertEquals(1, PassportStub.booked.size)
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).resultCode)

        // Results are handed back by hand. ConfirmActivity's OK goes to ContactActivity, whose OK
        // goes to AppointmentActivity. Each must finish with RESULT_OK, so a booking closes the
        // whole chain.
        val toConfirm = Intent(contact, ConfirmActivity::class.java)
        shadowOf(contact).receiveResult(toConfirm, Activity.RESULT_OK, null)
        assertTrue(contact.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(contact).resultCode)
        shadowOf(appointment).receiveResult(Intent(appointment, ContactActivity::class.java), Activity.RESULT_OK, null)
        assertTrue(appointment.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(appointment).resultCode)
    }

    @Test
    fun bookedAppointmentIsAddedToTheDeviceCalendar() {
        device(48.1920 to 16.3930)
        val (_, _, confirm) = toConfirmation()
        val button = reserve(confirm)
        waitUntil("the booked state") { button.text.toString() == "Im Kalender speichern" }
        // Makes the calendar insert intent resolvable, as a calendar app on the phone would.
        handled(Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI))
        button.performClick()
        val insert = shadowOf(confirm).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, insert.action)
        assertEquals("Termin Reisepass", insert.getStringExtra(CalendarContract.Events.TITLE))
        val begin = insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0)
        // The begin time, turned back into ISO form, must equal the date PassportStub stored as
        // the second half of its only booking.
        assertEquals(PassportStub.booked.single().second, at.altetor.passport.api.DateConverter.toIso8601(java.util.Date(begin)))
        // The event lasts ten minutes: for example, 09:00 plus 600000 ms ends at 09:10.
        assertEquals(begin + 10 * 60_000, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0))
    }

    @Test
    fun aTakenSlotAsksToCheckTheData() {
        device(48.1920 to 16.3930)
        val (_, _, confirm) = toConfirmation()
        // someone else books the slot meanwhile
        val vm = android.arch.lifecycle.ViewModelProviders.of(confirm, confirm.supportFragmentManager.fragments
                .filterIsInstance<ConfirmFragment>().single().viewModelFactory).get(at.altetor.passport.ui.viewmodel.ConfirmViewModel::class.java)
        // The ViewModel is taken through the fragment's own factory, so it is the instance the
        // summary shows. Adding a booking for its date marks the chosen slot as taken before
        // reserving.
        PassportStub.booked += 3 to at.altetor.passport.api.DateConverter.toIso8601(vm.date.value!!)
        val button = reserve(confirm)
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() == "Bitte überprüfe deine Daten." }
        // After the rejection the button keeps its reserve label and stays enabled, so the user
        // can check the data and try again.
        assertEquals("Termin reservieren", button.text.toString())
        assertTrue(button.isEnabled)
    }

    @Test
    fun aServerErrorAsksToTryAgain() {
        device(48.1920 to 16.3930)
        val (_, _, confirm) = toConfirmation()
        // Keeps the appointments host's handler and swaps in one that answers 500. The finally
        // puts it back even when the wait times out.
        val service = StubServers.services.getValue("appointments.example")
        StubServers.services["appointments.example"] = { StubResponse(500, mapOf("error" to "down")) }
        try {
            reserve(confirm)
            waitUntil("the toast") { ShadowToast.getTextOfLatestToast() == "Die Reservierung ist fehlgeschlagen. Bitte versuch es noch einmal." }
        } finally {
            StubServers.services["appointments.example"] = service
        }
    }
}
