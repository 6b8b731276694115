/*
 * Tests ContactActivity, reached by picking the first slot on AppointmentActivity. It covers the
 * validation that gates the save button, importing name and e-mail from a picked contact, and
 * saving, which opens the summary and remembers the contact. contactForm places the device, starts
 * AppointmentActivity, follows the intent pickFirstSlot returns and starts ContactActivity with
 * it. Tests then set field texts and poll with waitUntil until error texts, fields or buttons
 * change. PickedContacts plays the contacts app's provider for the import test.
 */
package at.altetor.passport.ui

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import at.altetor.passport.ui.Passport.device
import at.altetor.passport.ui.Passport.fillContact
import at.altetor.passport.ui.Passport.handled
import at.altetor.passport.ui.Passport.pickFirstSlot
import at.altetor.passport.ui.Passport.slots
import at.altetor.passport.ui.Passport.start
import at.altetor.passport.ui.Passport.waitUntil
import at.altetor.passport.ui.util.SmartTextInputLayout
import at.gv.wien.wienbot.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The contact form's jobs, reached from AppointmentActivity's start by picking a slot. */
@RunWith(RobolectricTestRunner::class)
class ContactFlowTest {
    @After
    fun closeScreens() = Passport.finish()

    private fun contactForm(): Pair<AppointmentActivity, ContactActivity> {
        device(48.1920 to 16.3930)
        val appointment = start(AppointmentActivity::class.java)
        val intent = pickFirstSlot(appointment)
        // Checks that picking a slot leads to the contact form before starting it. Returns both
        // screens so a test can return to the appointment screen.
        assertEquals(ContactActivity::class.java.name, intent.component?.className)
        return appointment.get() to start(ContactActivity::class.java, intent).get()
    }

    /**
     * The error text sits on the SmartTextInputLayout two parents above the input. It is null when
     * the field shows no error.
     */
    private fun errorOf(contact: ContactActivity, input: Int) = (contact.findViewById<View>(input).parent.parent as SmartTextInputLayout).error?.toString()

    @Test
    fun saveIsEnabledOnlyWhenNamesAndAValidEmailAreGiven() {
        val (_, contact) = contactForm()
        contact.findViewById<TextView>(R.id.first_name_input).text = "Max"
        contact.findViewById<TextView>(R.id.last_name_input).text = "Muster"
        // "max.example.org" has no @, so the e-mail field shows "Ungültige E-Mail-Adresse". Save
        // stays disabled although both names are filled.
        contact.findViewById<TextView>(R.id.email_input).text = "max.example.org"
        waitUntil("the e-mail error") { errorOf(contact, R.id.email_input) == "Ungültige E-Mail-Adresse" }
        assertFalse(contact.findViewById<View>(R.id.save_button).isEnabled)

        // Emptying a required name brings "Pflichtfeld". fillContact then sets valid values and
        // waits for save, after which the e-mail error must be gone.
        contact.findViewById<TextView>(R.id.last_name_input).text = ""
        waitUntil("the required error") { errorOf(contact, R.id.last_name_input) == "Pflichtfeld" }
        fillContact(contact)
        assertEquals(null, errorOf(contact, R.id.email_input))
    }

    @Test
    fun nameAndEmailAreImportedFromThePickedContact() {
        // Registers PickedContacts under "contacts.test", the authority of the data URI returned
        // by the pick below.
        Robolectric.setupContentProvider(PickedContacts::class.java, "contacts.test")
        val (_, contact) = contactForm()
        // Makes an e-mail pick resolvable, as a contacts app would, so the load button can start
        // it.
        handled(Intent(Intent.ACTION_PICK).setType(ContactsContract.CommonDataKinds.Email.CONTENT_TYPE))
        contact.findViewById<View>(R.id.load_button).performClick()
        val pick = shadowOf(contact).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        // Returns a result pointing at PickedContacts. The wait expects the display name split
        // into first and last name, with the e-mail taken from the same row.
        shadowOf(contact).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse("content://contacts.test/data/7")))
        waitUntil("the imported contact") {
            listOf(R.id.first_name_input, R.id.last_name_input, R.id.email_input).map { contact.findViewById<TextView>(it).text.toString() } ==
                    listOf("Erika", "Mustermann", "erika@example.org")
        }
    }

    @Test
    fun savedContactOpensTheSummaryAndIsRememberedForTheNextSlot() {
        val (appointment, contact) = contactForm()
        fillContact(contact)
        // With valid fields, save starts the summary for a result rather than finishing the form.
        contact.findViewById<View>(R.id.save_button).performClick()
        val summary = shadowOf(contact).nextStartedActivityForResult.intent
        assertEquals(ConfirmActivity::class.java.name, summary.component?.className)
        val confirm = start(ConfirmActivity::class.java, summary).get()
        // Summary row 3 holds the contact as name and e-mail on two lines.
        waitUntil("the saved contact in the summary") { Passport.summary(confirm, 3) == "Max Muster\nmax@example.org" }

        // back on the appointment screen, another slot goes straight to the summary
        slots(appointment).getChildAt(1).performClick()
        // A second slot (child 1) opens ConfirmActivity directly, skipping the contact form,
        // because the saved contact is reused.
        assertEquals(ConfirmActivity::class.java.name, shadowOf(appointment).nextStartedActivityForResult.intent.component?.className)
    }

    /** The contacts app's answer to a pick: one e-mail row with its contact's display name. */
    class PickedContacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * Answers any URI and selection with a single row. The DISPLAY_NAME column gets "Erika
         * Mustermann" and every other requested column gets the e-mail. It needs a projection to
         * build the row.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
                MatrixCursor(projection).apply {
                    addRow(projection!!.map { if (it == ContactsContract.Contacts.DISPLAY_NAME) "Erika Mustermann" else "erika@example.org" })
                }
        /**
         * Writes change nothing: insert returns null, and update and delete report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun getType(uri: Uri): String? = null
    }
}
