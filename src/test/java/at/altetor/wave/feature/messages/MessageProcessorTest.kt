/*
 * Checks the message processor that MessagesFragment gets through dependency injection: a typed
 * greeting, sent with a fixed position, must return the app's greeting string as the first message
 * of the emitted list.
 */
package at.altetor.wave.feature.messages

import android.location.Location
import at.altetor.stubs.StubServers
import at.altetor.wave.WaveApp
import at.altetor.wave.commons.InputType
import at.altetor.wave.feature.messages.fragments.MessagesFragment
import at.gv.wien.wienbot.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MessageProcessorTest {

    @Test
    fun greetingIsAnsweredWithTheGreetingText() {
        StubServers.start()
        val app = RuntimeEnvironment.getApplication() as WaveApp
        // the processor as the chat screen gets it: injected by the messages component WaveApp built
        val fragment = MessagesFragment()
        // inject only fills fragment.messageProcessor. The fragment is never attached, so no view
        // or activity is involved.
        WaveApp.messagesComponent.inject(fragment)
        val location = Location("test").apply { latitude = 48.2085; longitude = 16.3721 }

        // toBlocking().single() blocks the test thread until the stream completes, and fails if it
        // emits no list or more than one.
        val messages = fragment.messageProcessor.processNewText("Hallo", location, InputType.TEXT).toBlocking().single()

        assertEquals(app.getString(R.string.hi_there_how_can_i_help_you), messages[0].message)
    }
}
