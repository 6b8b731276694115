/*
 * Builds the main screen under Robolectric and checks its start state: five example sentences that
 * are each shown, non-blank and clickable, the exact text of the first one, and the input field
 * with its send button.
 */
package at.altetor.wave.activities

import android.view.View
import android.widget.TextView
import at.gv.wien.wienbot.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun launcherShowsExampleSentencesAndInput() {
        // setup() takes the activity through create, start, resume and the first layout, so the
        // views exist here and isShown reflects their real visibility.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val examples = listOf(R.id.text_view_examples_01, R.id.text_view_examples_02, R.id.text_view_examples_03,
                R.id.text_view_examples_04, R.id.text_view_examples_05)
                .map { activity.findViewById<TextView>(it) }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.text_view_examples_container).visibility)
        examples.forEach { assertTrue(it.isShown && it.text.isNotBlank() && it.hasOnClickListeners()) }
        assertEquals("Wie spät ist es?", examples[0].text.toString())
        assertTrue(activity.findViewById<View>(R.id.input_text_field).isShown)
        assertTrue(activity.findViewById<View>(R.id.button_send_message).isShown)
    }
}
