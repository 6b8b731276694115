package at.altetor.start

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import at.altetor.stubs.StubServers
import at.altetor.wave.activities.MainActivity
import at.altetor.wave.feature.messages.actions.MessageAdapter
import at.gv.wien.wienbot.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start (start.sh): the server stand-ins, then the app as a tap on the launcher icon starts it, on a
 * device set to German (Austria) at Stephansplatz. It asks each question of the file that START_QUESTIONS names in the chat, prints what
 * the chat shows and saves a screenshot to target/start-screenshot.png. Not part of `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "de-rAT")
class StartChat {

    @Test
    fun start() {
        StubServers.start()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.2085; longitude = 16.3731; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(here)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.messages_list)
        val adapter = list.adapter as MessageAdapter
        val questions = System.getenv("START_QUESTIONS")?.let { File(it).readLines() } ?: emptyList()
        for (question in questions.filter { it.isNotBlank() }) {
            val shown = adapter.getMessages().size
            activity.findViewById<EditText>(R.id.input_text_field).setText(question)
            activity.findViewById<android.view.View>(R.id.button_send_message).performClick()
            // the reply comes from a background thread: wait until the loading row has gone
            val end = System.currentTimeMillis() + 30_000
            do {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            } while (System.currentTimeMillis() < end && (adapter.itemCount != adapter.getMessages().size || adapter.getMessages().size <= shown + 1))
            adapter.getMessages().drop(shown).forEach {
                println((if (it.byWave) "WienBot: " else "Du: ") + (it.message ?: it.content?.javaClass?.simpleName ?: ""))
            }
        }
        // the replies' pictures load in the background and fade in: let them come in before the screenshot
        val settled = System.currentTimeMillis() + 2_000
        while (System.currentTimeMillis() < settled) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
