/*
 * Tests the chat's own answers by typing into MainActivity and reading the reply messages. Before
 * each test, StubServers.start brings up the stub servers and a fresh activity is built. The local
 * ask wraps the robot's ask extension, keeps only the message texts and fails with the question as
 * its message if the reply is empty. Expected texts come from the app's string resources through
 * getString, so they follow the test's locale.
 */
package at.altetor.wave.activities

import android.widget.TextView
import at.altetor.stubs.StubResponse
import at.altetor.stubs.StubServers
import at.altetor.wave.api.proxy.ProxyInterceptor
import at.altetor.wave.ask
import at.altetor.wave.chat
import at.altetor.wave.replies
import at.gv.wien.wienbot.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.text.DateFormat
import java.util.Date

/** The chat's own jobs, asked through the chat screen as a user does, against the NLU stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {

    /**
     * Set anew in start before every test, so no chat history carries over.
     */
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        StubServers.start()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Formats a string resource with the given arguments, as the app does for its replies.
     */
    private fun string(id: Int, vararg args: Any) = activity.getString(id, *args)

    /** The texts of the reply to the question, which must not be empty. */
    private fun ask(question: String) = activity.ask(question).map { it.message }.also { assertTrue(question, it.isNotEmpty()) }

    @Test
    fun greetingNameHelpAndTest() {
        assertEquals(string(R.string.hi_there_how_can_i_help_you), ask("Hallo")[0])
        assertEquals(string(R.string.my_name_is_wave_how_can_i_help_you), ask("Wie heißt du?")[0])
        assertEquals(string(R.string.i_can_show_you_the_time_departures_and_show_you_where_the_nearest_car2gos_are), ask("Was kannst du?")[0])
        assertEquals(string(R.string.testing_complete_all_systems_nominal), ask("Das ist ein Test")[0])
    }

    @Test
    fun siriQuestionsGetTurnByTurnReplies() {
        // The same question asked twice gets two different replies, checked in order.
        assertEquals(string(R.string.thats_something_siri_can_handle_dont_bother_me_with_that), ask("Stell einen Wecker")[0])
        assertEquals(string(R.string.auch_das_weiss_siri_besser_als_ich), ask("Stell einen Wecker")[0])
    }

    @Test
    fun dataSourcesNameEveryAnswerersSource() {
        // The reply must name every listed source, and the assertion shows the whole reply on
        // failure.
        val reply = ask("Woher kommen deine Daten?")[0]!!
        listOf("wit.ai", "CC-BY 3.0 AT Wiener Linien GmbH & Co KG", "CC-BY 3.0 AT Umweltbundesamt GmbH")
                .forEach { assertTrue(reply, reply.contains(it)) }
    }

    @Test
    fun time() {
        // The expected time is formatted before the question and again after it. The check holds
        // if the minute turns over meanwhile: for example, 09:59 before and 10:00 after, either
        // reply passes.
        val before = string(R.string.its, DateFormat.getTimeInstance(DateFormat.SHORT).format(Date()))
        val reply = ask("Wie spät ist es?")[0]
        assertTrue(reply, reply == before || reply == string(R.string.its, DateFormat.getTimeInstance(DateFormat.SHORT).format(Date())))
    }

    @Test
    fun elizaSmallTalkAndSwearWords() {
        val neutralAnswers = listOf("Es tut mir leid, darauf weiß ich keine Antwort",
                "Mhm... leider kann ich diese Frage nicht beantworten.", "Geplauder ist leider nicht so mein Ding.",
                "Das muss ich noch lernen, aber du kannst mich z.B. fragen, wie du am schnellsten zum Karlsplatz kommst.",
                "Darauf habe ich keine Antwort, aber du könntest mich fragen wo es Citybikes in der Nähe gibt")
        // Small talk must get one of the five neutral answers. A rude remark must get a non-blank
        // reply outside that list.
        val neutral = ask("Wie geht es dir?")[0]
        val rude = ask("Du bist so sexy")[0]
        assertTrue(neutral, neutral in neutralAnswers)
        assertTrue(rude, !rude.isNullOrBlank() && rude !in neutralAnswers)
    }

    @Test
    fun serverSideAnswerComesFromTheNlu() {
        // The expected answer is read from the stub's wit.json under serverSideAnswers,
        // serverSide_opening_hours.
        assertEquals(StubServers.data("wit.json").asJsonObject["serverSideAnswers"].asJsonObject["serverSide_opening_hours"].asString,
                ask("Wie sind die Öffnungszeiten?")[0])
    }

    @Test
    fun nluFailureAndUnreachableNluGiveErrorReplies() {
        // Swaps the NLU host's handler for a 500 answer and expects the general error filled with
        // "Internal Server Error". The finally puts the handler back.
        val wit = StubServers.services.getValue("api.wit.ai")
        StubServers.services["api.wit.ai"] = { StubResponse(500, mapOf("error" to "down")) }
        try {
            assertEquals(string(R.string.error_unexpected_general, "Internal Server Error"), ask("Hallo")[0])
        } finally {
            StubServers.services["api.wit.ai"] = wit
        }
        // Points the proxy's base URL at port 1 on localhost, so the request cannot connect, and
        // expects the connection error. The finally calls StubServers.start again.
        System.setProperty(ProxyInterceptor.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
        try {
            assertEquals(string(R.string.error_internet_connection), ask("Hallo")[0])
        } finally {
            StubServers.start()
        }
    }

    @Test
    fun tappingAnExampleSentenceAsksIt() {
        // Tapping an example sends its own text as the first message. The reply must start with
        // the time answer's prefix: R.string.its with an empty argument, with trailing dots and
        // spaces trimmed.
        val example = activity.findViewById<TextView>(R.id.text_view_examples_01)
        example.performClick()
        assertEquals(example.text.toString(), activity.chat.getMessages()[0].message)
        assertTrue(activity.replies()[0].message!!.startsWith(string(R.string.its, "").trimEnd('.').trim()))
    }
}
