package at.altetor.wave

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import at.altetor.wave.activities.MainActivity
import at.altetor.wave.commons.DisplayMessage
import at.altetor.wave.feature.messages.actions.MessageAdapter
import at.gv.wien.wienbot.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Drives the chat screen as a user does: the device location, typing, sending and waiting for the reply.

/** Runs the main looper at least once and until [done] holds, for 20 s at the most. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    do {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    } while (!done() && System.currentTimeMillis() < end)
}

/** Puts the device (gps, permission granted) at the given place. */
fun locateAt(latitude: Double, longitude: Double) {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    val manager = shadowOf(app.getSystemService(LocationManager::class.java))
    manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    manager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis()
    })
}

val MainActivity.chat get() = findViewById<RecyclerView>(R.id.messages_list).adapter as MessageAdapter

/** Types the question, taps send and returns the reply's messages. */
fun MainActivity.ask(question: String): List<DisplayMessage> {
    findViewById<EditText>(R.id.input_text_field).setText(question)
    findViewById<View>(R.id.button_send_message).performClick()
    return replies()
}

/** The messages after the user's last bubble, once the loading row has gone. */
fun MainActivity.replies(): List<DisplayMessage> {
    idleUntil { chat.itemCount == chat.getMessages().size }
    val messages = chat.getMessages()
    return messages.subList(messages.indexOfLast { !it.byWave } + 1, messages.size)
}
