/*
 * Drives the main chat screen end to end against stub servers. Each test sends a question through
 * the shared ask helper, takes the bot's reply messages, finds the bubble that renders one of them
 * in the RecyclerView and inspects its views. StubServers.start() runs before each activity is
 * built, so the chat's requests reach canned answers. Tests that break a service swap its handler
 * in StubServers.services and put it back in a finally block, so later tests see the working stub.
 * The row helpers map a DisplayMessage to its adapter position by identity, scroll to it and idle
 * the main looper so that its holder is bound.
 */
package at.altetor.wave.feature.messages

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import at.altetor.passport.ui.AppointmentActivity
import at.altetor.passport.ui.Passport
import at.altetor.stubs.FeedbackStub
import at.altetor.stubs.OzoneStub
import at.altetor.stubs.StubResponse
import at.altetor.stubs.StubServers
import at.altetor.wave.api.model.WienBotListItem
import at.altetor.wave.activities.MainActivity
import at.altetor.wave.commons.DisplayMessage
import at.altetor.wave.commons.LinkContent
import at.altetor.wave.commons.QuickReplyEvent
import at.altetor.wave.feature.messages.views.OzoneView
import at.altetor.wave.ask
import at.altetor.wave.chat
import at.altetor.wave.idleUntil
import at.altetor.wave.replies
import at.gv.wien.wienbot.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** WienBot, quick replies, ozone, trees and parks, share and feedback: asked through the chat as a user does. */
@RunWith(RobolectricTestRunner::class)
class CityChatTest {

    /**
     * Rebuilt in start() before each test, so no chat history carries over from one test to the
     * next.
     */
    private lateinit var activity: MainActivity
    /**
     * A getter rather than a stored view, so it always looks up the list of the current activity.
     */
    private val list get() = activity.findViewById<RecyclerView>(R.id.messages_list)

    @Before
    fun start() {
        StubServers.start()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun string(id: Int) = activity.getString(id)

    private fun ask(question: String) = activity.ask(question)

    private fun replies() = activity.replies()

    /**
     * Scrolls first because the RecyclerView only binds holders for positions on screen. Idling
     * the main looper lets the layout pass run, and the !! fails the test if the position still
     * has no bound holder.
     */
    private fun row(index: Int): View {
        list.scrollToPosition(index)
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /**
     * Matches by identity (===), not by equals, so two messages with equal text still map to their
     * own rows. A message that is not in the chat gives -1, and row() then fails.
     */
    private fun indexOf(message: DisplayMessage) = activity.chat.getMessages().indexOfFirst { it === message }

    /** The chips of the quick-reply row at index. */
    private fun chips(index: Int): List<View> {
        // The row view of a quick-reply message is itself a RecyclerView of chips. A chip that
        // this nested list has not bound has no holder, and the !! fails.
        val chips = row(index) as RecyclerView
        return (0 until chips.adapter!!.itemCount).map { chips.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun wienBotAnswersCityQuestionsWithTextImageListAndCard() {
        // ask returns only the bot's messages for this question: index 0 is the text answer and
        // index 1 the quick-reply row that follows it.
        val passport = ask("Wo beantrage ich einen Reisepass?")
        assertEquals("Einen Reisepass beantragst du bei jedem Magistratischen Bezirksamt.", passport[0].message)
        assertEquals(listOf("Was kostet er?", "Termin reservieren"), chips(indexOf(passport[1])).map { it.text(R.id.quick_reply_text) })

        val image = ask("Wie sieht der Steffl aus?")
        assertEquals("So sieht der Stephansdom aus.", image[0].message)
        val picture = row(indexOf(image[1])).findViewById<ImageView>(R.id.image_view)
        // the pictures come in with the clock: Picasso hands them out in batches 200 ms apart
        Passport.waitUntil("the Stephansdom's picture") { picture.drawable != null }
        assertEquals(View.VISIBLE, picture.visibility)

        // the entry sent as a fallback for clients without lists is not shown
        val offices = ask("Welche Bezirksämter gibt es?")
        assertEquals(2, offices.size)
        val listRow = row(indexOf(offices[1]))
        val rows = listRow.findViewById<ListView>(R.id.message_listview)
        // Footer views are subtracted from the count, so only the adapter's item rows are
        // compared, by title and in display order.
        assertEquals(listOf("MBA 1/8", "MBA 4/5"), (0 until rows.count - rows.footerViewsCount).map { (rows.adapter.getItem(it) as WienBotListItem).title })
        assertEquals("Alle Bezirksämter", listRow.text(R.id.message_listbutton))

        // Index 1 is the card bubble after the text answer. Its title, subtitle and first button
        // must all come from the card.
        val card = row(indexOf(ask("Wohin mit dem Sperrmüll?")[1]))
        assertEquals(listOf("Mistplatz", "Mo bis Sa 7 bis 18 Uhr", "Alle Mistplätze"),
                listOf(R.id.card_title, R.id.card_subtitle, R.id.card_button1).map { card.text(it) })
        // The card picture arrives after binding, just like the image above, so it is awaited
        // rather than read at once.
        Passport.waitUntil("the card's picture") { card.findViewById<ImageView>(R.id.card_image).drawable != null }
    }

    /** Each row of the list bubble: its subtitle and host as shown (null when hidden), and the address a tap on it opens. */
    private fun listRows(message: DisplayMessage): List<List<String?>> {
        val rows = row(indexOf(message)).findViewById<ListView>(R.id.message_listview)
        // Walks the child views that are actually laid out, not the adapter, so it sees whatever
        // recycling left in each row view.
        return (0 until rows.childCount).map { rows.getChildAt(it) }.map { item ->
            item.performClick()
            // Each row is clicked before the started activity is read. nextStartedActivity removes
            // the intent it returns, so a row that opens nothing gives null rather than the
            // previous row's address. A hidden field also gives null, so text left over from a
            // reused row shows up as an unexpected non-null entry.
            listOf(R.id.subtitle, R.id.baseUrl).map { id -> item.findViewById<TextView>(id).takeIf { it.visibility == View.VISIBLE }?.text?.toString() } +
                    shadowOf(activity).nextStartedActivity?.dataString
        }
    }

    /** The bubble of first as the chat binds it, then recycled for then. */
    private fun recycled(first: DisplayMessage, then: DisplayMessage): View {
        // Creates one holder and binds it twice, as RecyclerView does when it reuses a bubble that
        // scrolled away. The returned view shows whatever the second bind left visible. The holder
        // is created for first's viewType, and RecyclerView only reuses holders within one view
        // type.
        val holder = activity.chat.createViewHolder(list, first.viewType)
        activity.chat.bindViewHolder(holder, indexOf(first))
        activity.chat.bindViewHolder(holder, indexOf(then))
        return holder.itemView
    }

    @Test
    fun reusedListRowsAndBubblesShowOnlyTheirOwnParts() {
        // a list measures its rows through one row view, which its first row then takes over
        assertEquals(listOf(listOf("fährt durch alle Bezirke", null, null),
                listOf("Urban-Loritz-Platz 2a 1070 Wien", "www.buechereien.wien.gv.at", "https://www.buechereien.wien.gv.at/hauptbuecherei"),
                listOf("Meidlinger Hauptstraße 73", "www.buechereien.wien.gv.at", "https://www.buechereien.wien.gv.at/philadelphiabruecke")),
                listRows(ask("Welche Büchereien gibt es?")[1]))
        // The second market row has no subtitle, host or address, so all three must come back null
        // even though a row view may carry the first row's values.
        val markets = ask("Welche Märkte gibt es?")[1]
        assertEquals(listOf(listOf("Mo bis Sa ab 6 Uhr", "www.wien.gv.at", "https://www.wien.gv.at/maerkte/naschmarkt.html"), listOf(null, null, null)), listRows(markets))

        // The markets' list bubble is rebound to the office list, and the list button must be
        // visible after that rebinding.
        val offices = recycled(markets, ask("Welche Bezirksämter gibt es?")[1])
        assertEquals(View.VISIBLE, offices.findViewById<View>(R.id.message_listbutton).visibility)
        // The first card's bubble is rebound to the second card. Only the first button and its
        // divider may stay visible. The image, the texts and the other buttons left over from the
        // first card must all be hidden.
        val card = recycled(ask("Wohin mit dem Sperrmüll?")[1], ask("Wo melde ich meinen Hund an?")[1])
        assertEquals(listOf(R.id.card_button1_divider, R.id.card_button1), listOf(R.id.card_image, R.id.card_title, R.id.card_subtitle,
                R.id.card_button1_divider, R.id.card_button1, R.id.card_button2_divider, R.id.card_button2, R.id.card_button3_divider, R.id.card_button3)
                .filter { card.findViewById<View>(it).visibility == View.VISIBLE })
    }

    @Test
    fun unknownTopicAndFailingWienBotGetApologies() {
        // An unknown topic yields exactly one message, the apology string, with nothing after it.
        assertEquals(listOf(string(R.string.im_sorry_i_didnt_quite_get_that_what_did_you_say)), ask("Erzähl mir etwas über Quallen").map { it.message })
        // Keeps the stub handler so the finally block can restore it. Replacing it with a 500
        // response must turn the reply into the server apology alone.
        val wienBot = StubServers.services.getValue("chat-service.example")
        StubServers.services["chat-service.example"] = { StubResponse(500, mapOf("error" to "down")) }
        try {
            assertEquals(listOf(string(R.string.im_sorry_but_the_wien_bot_server_isnt_answering_my_request)), ask("Wo beantrage ich einen Reisepass?").map { it.message })
        } finally {
            StubServers.services["chat-service.example"] = wienBot
        }
    }

    @Test
    fun quickReplyAsksItsTextAndStaysMarked() {
        // The quick-reply message is found by its content type rather than by a fixed index, so
        // text messages before it do not shift the test.
        val row = indexOf(ask("Wo beantrage ich einen Reisepass?").first { it.content is QuickReplyEvent })
        // The click goes to the chip's border view, the view that holds the click listener.
        chips(row)[0].findViewById<View>(R.id.quick_reply_border).performClick()
        val reply = replies()

        // The chip's text is posted as the user's message right after the quick-reply row, so row
        // + 1 is that question and not a bot message.
        assertEquals("Was kostet er?", activity.chat.getMessages()[row + 1].message)
        assertEquals("Ein Reisepass kostet 75,90 Euro.", reply[0].message)
        assertEquals("https://www.wien.gv.at/amtshelfer/dokumente/reisepass.html", (reply[1].content as LinkContent).url)
        assertEquals("Reisepass beantragen", row(indexOf(reply[1])).text(R.id.text_message))
        val chips = chips(row)
        // After a tap, the chosen chip takes the activated colour and the other chip the disabled
        // one. The expected colours are resolved through ContextCompat because currentTextColor is
        // an ARGB int, not a resource id.
        assertEquals(listOf(R.color.activatedQuickReply, R.color.disabledQuickReply).map { ContextCompat.getColor(activity, it) },
                chips.map { it.findViewById<TextView>(R.id.quick_reply_text).currentTextColor })
        // The chosen chip loses its listener, so the same reply cannot be sent twice.
        assertFalse(chips[0].findViewById<View>(R.id.quick_reply_border).hasOnClickListeners())
    }

    @Test
    fun passportQuickReplyOpensTheBooking() {
        val row = indexOf(ask("Wo beantrage ich einen Reisepass?").first { it.content is QuickReplyEvent })
        chips(row)[1].findViewById<View>(R.id.quick_reply_border).performClick()
        // Idles so that any work the click posted runs before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()

        // This second chip starts the appointment screen instead of asking a question, and it is
        // still marked as activated.
        assertEquals(AppointmentActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(ContextCompat.getColor(activity, R.color.activatedQuickReply), chips(row)[1].findViewById<TextView>(R.id.quick_reply_text).currentTextColor)
    }

    @Test
    fun ozoneLevelWithRatingAndGauge() {
        // Pins the hour the ozone stub reports for. The finally block resets it to null even if
        // ask throws, so other tests get the stub's default.
        OzoneStub.hour = 15
        val reply = try { ask("Wie hoch ist der Ozonwert?") } finally { OzoneStub.hour = null }

        // The text carries the value, the station and the rating. The gauge in the next bubble
        // must show the same 186.
        assertEquals("Der letzte Ozonwert der Messstelle Hohe Warte ist 186 µg/m³. Schlecht, der Wert ist sehr hoch.", reply[0].message)
        assertEquals(186, row(indexOf(reply[1])).findViewById<OzoneView>(R.id.ozone_view).value)
    }

    @Test
    fun ozoneServiceFailureApologises() {
        // Removing the handler leaves no stub for this host. The chat must then answer with
        // nothing but the open-data apology.
        val ozone = StubServers.services.remove("luft.umweltbundesamt.at")!!
        try {
            assertEquals(listOf(string(R.string.im_sorry_but_the_vienna_open_data_server_isnt_answering_my_request)), ask("Wie ist das Ozon heute?").map { it.message })
        } finally {
            StubServers.services["luft.umweltbundesamt.at"] = ozone
        }
    }

    @Test
    fun trees() {
        // Trees and parks are each answered with a single fixed app string.
        assertEquals(listOf(string(R.string.tree_location_answer)), ask("Wo stehen Bäume?").map { it.message })
    }

    @Test
    fun parks() {
        assertEquals(listOf(string(R.string.park_location_answer)), ask("Zeig mir die Parks").map { it.message })
    }

    /** Opens the further options of the last answer and picks the option. */
    private fun openOption(question: String, option: Int) {
        ask(question)
        // Relies on the answer being the chat's last item, so the share button is taken from the
        // row at itemCount - 1. option is the index in the dialog's list: the tests here use 0 for
        // sharing and 1 for feedback.
        row(activity.chat.itemCount - 1).findViewById<View>(R.id.shareButton).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option)
        // Idles so that whatever the chosen option posts has run before the test looks at it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun shareAnAnswerOffersItsAddress() {
        // a device app that takes shared text
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.notes"; name = "com.example.notes.Share" } })
        openOption("Wie hoch ist der Baum?", 0)

        // The app wraps the send intent in a chooser. The shared text is the question's address,
        // with the question form-encoded so that spaces become + and the question mark becomes
        // %3F.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("https://assistant.example/frage/Wie+hoch+ist+der+Baum%3F",
                chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** Types the feedback into the dialog, sends it and returns the toast. */
    private fun sendFeedback(text: String): String? {
        // Takes the dialog that the feedback option just opened, and fills its text field before
        // the positive button sends it.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        (dialog.findViewById<View>(R.id.feedbackText) as EditText).setText(text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The toast only appears once the request has been answered, so the test waits for it
        // instead of relying on a single idle.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun feedbackOnAnAnswerIsSent() {
        openOption("Wo stehen Bäume?", 1)

        assertEquals(string(R.string.feedback_was_sent), sendFeedback("Hilfreich, danke"))
        // The stub's last received body must carry the question, the bot's answer, the typed text
        // and the client type under these four keys.
        val sent = FeedbackStub.received.last()
        assertEquals(listOf("Wo stehen Bäume?", string(R.string.tree_location_answer), "Hilfreich, danke", "android"),
                listOf("query", "answer", "feedbackMessage", "clientType").map { sent[it].asString })
    }

    @Test
    fun emptyFeedbackIsRefused() {
        openOption("Zeig mir die Parks", 1)
        // Counts before sending, so the check below proves that the empty text added nothing to
        // the stub's received list.
        val received = FeedbackStub.received.size

        // The refusal shows as the error toast with 400 Bad Request filled into its format string,
        // and the count check confirms that FeedbackStub recorded nothing.
        assertEquals(activity.getString(R.string.error_sending_feedback, "400 Bad Request"), sendFeedback(""))
        assertEquals(received, FeedbackStub.received.size)
    }
}
