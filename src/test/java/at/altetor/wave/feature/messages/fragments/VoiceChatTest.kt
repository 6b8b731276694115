/*
 * Drives the voice features of the main screen under Robolectric. It covers speech input through
 * the shadowed recognizer, answers read by the device text-to-speech or played from a fetched
 * stream, stopping with the record button, silent and mute modes, a deep link and the onboarding
 * dialog. For every test the wit handler is wrapped to record the inputType parameter of each
 * request and is put back afterwards, so inputTypes shows how each question entered the chat. Each
 * test launches a fresh MainActivity through launch(), which grants the location permission first.
 */
package at.altetor.wave.feature.messages.fragments

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import android.speech.SpeechRecognizer
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import at.altetor.stubs.StubRequest
import at.altetor.stubs.StubServers
import at.altetor.wave.activities.DeepLinkActivity
import at.altetor.wave.activities.MainActivity
import at.altetor.wave.api.proxy.ProxyInterceptor
import at.altetor.wave.chat
import at.altetor.wave.idleUntil
import at.gv.wien.wienbot.R
import at.onboarding.OnboardingDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowTextToSpeech
import android.os.Vibrator
import timber.log.Timber
import java.net.InetAddress
import java.net.ServerSocket

/** Speaking a question, hearing the answers, stopping, the deep link and the onboarding, as the app starts them. */
@RunWith(RobolectricTestRunner::class)
class VoiceChatTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity
    /**
     * One entry per request to the stub, in the order the requests were sent. An entry is null
     * when a request had no inputType.
     */
    private val inputTypes = mutableListOf<String?>()
    /**
     * Starts the stubs when the test instance is built and keeps the original handler: start()
     * wraps it and end() restores it.
     */
    private val wit = StubServers.run { start(); services["api.wit.ai"]!! }

    @Before
    fun start() {
        // the NLU stand-in notes how each question was entered
        StubServers.services["api.wit.ai"] = { request: StubRequest -> inputTypes += request.param("inputType"); wit(request) }
    }

    @After
    fun end() {
        StubServers.services["api.wit.ai"] = wit
    }

    /** With the location granted, as the chat asks for it at the start. */
    private fun launch(intent: Intent? = null) {
        // Granting the permission before the build means the start does not stop at the location
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** The texts of the chat once the replies to the last question are in. */
    private fun chat(): List<String?> {
        // Waits until the last message is the bot's and the adapter count matches the message
        // list, so a reply that is only half delivered is never read.
        idleUntil { activity.chat.getMessages().lastOrNull()?.byWave == true && activity.chat.itemCount == activity.chat.getMessages().size }
        return activity.chat.getMessages().map { it.message }
    }

    private fun tts() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())

    private fun recordButton() = activity.findViewById<View>(R.id.button_record_voice)

    /**
     * Builds the bundle the recognizer callbacks expect: a single candidate under
     * RESULTS_RECOGNITION.
     */
    private fun results(text: String) = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text)) }

    @Test
    fun speakAQuestion() {
        launch()
        recordButton().performClick()
        // The first tap only asks for the microphone permission. The test grants it and replays
        // the result by hand, because Robolectric does not call onRequestPermissionsResult itself.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0])
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The recognizer does not exist right after the permission result, so the test waits for
        // it instead of reading it at once.
        idleUntil { ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null }

        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        // Partial results must be requested, or the live text checked below would never arrive.
        assertTrue(recognizer.lastRecognizerIntent.getBooleanExtra("android.speech.extra.PARTIAL_RESULTS", false))
        recognizer.triggerOnRmsChanged(5f)
        // The recording circle follows the input level: an RMS of 5 gives a scale of 1.5.
        assertEquals(1.5f, activity.findViewById<View>(R.id.recording_circle_view).scaleX, 0.01f)
        recognizer.triggerOnPartialResults(results("Wie heißt"))
        // A partial result fills the input field but sends nothing. Only the final result on the
        // next line becomes the question.
        assertEquals("Wie heißt", activity.findViewById<EditText>(R.id.input_text_field).text.toString())
        recognizer.triggerOnResults(results("Wie heißt du?"))

        assertEquals(listOf("Wie heißt du?", activity.getString(R.string.my_name_is_wave_how_can_i_help_you)), chat())
        // Exactly one request reached the stub, and it was marked as spoken input.
        assertEquals(listOf("VOICE"), inputTypes)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.recording_circle_view).visibility)
    }

    @Test
    fun hearTheAnswerReadAloud() {
        launch()
        activity.findViewById<EditText>(R.id.input_text_field).setText("Hallo")
        activity.findViewById<View>(R.id.button_send_message).performClick()
        val reply = activity.getString(R.string.hi_there_how_can_i_help_you)
        assertEquals(reply, chat().last())
        // Speech starts after the reply is shown, so it is awaited separately.
        idleUntil { tts().lastSpokenText != null }

        assertEquals(listOf(reply), tts().spokenTextList)
        val audio = shadowOf(app.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        // Reading aloud asks for transient focus that lets other audio duck rather than stop.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, audio.lastAudioFocusRequest.durationHint)
    }

    @Test
    fun stopSpeaking() {
        launch()
        // With systemLanguage true the text goes to the device voice. The streamed-voice tests
        // below send false instead.
        app.sendBroadcast(Intent("at.altetor.wave.speak_text").putExtra("text", "Servus").putExtra("systemLanguage", true))
        // the engine says it is done at the next idle: stop it while it speaks
        while (ShadowTextToSpeech.getLastTextToSpeechInstance() == null || tts().lastSpokenText == null) shadowOf(Looper.getMainLooper()).runOneTask()
        // While speech is playing, the record button stops it instead of starting to listen.
        recordButton().performClick()

        assertTrue(tts().isStopped)
        val audio = shadowOf(app.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        // The audio focus taken for speaking is given back with the same listener.
        assertEquals(audio.lastAudioFocusRequest.listener, audio.lastAbandonedAudioFocusListener)
        // the mic is back: a tap listens again (here it asks for the permission)
        recordButton().performClick()
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
    }

    @Test
    fun silentModeVibratesAndMuteKeepsQuiet() {
        launch()
        (app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).ringerMode = AudioManager.RINGER_MODE_SILENT
        activity.findViewById<EditText>(R.id.input_text_field).setText("Hallo")
        activity.findViewById<View>(R.id.button_send_message).performClick()
        chat()
        // In silent ringer mode a reply triggers a 500 ms vibration.
        assertEquals(500L, shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).milliseconds)

        (app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).ringerMode = AudioManager.RINGER_MODE_NORMAL
        // With the ringer back to normal, the mute preference alone has to keep the device voice
        // from speaking the next answer.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("mute_wave_voice", true).commit()
        activity.findViewById<EditText>(R.id.input_text_field).setText("Wie heißt du?")
        activity.findViewById<View>(R.id.button_send_message).performClick()
        chat()
        // An extra idle, so that a late speak call would already have run before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(tts().lastSpokenText)
    }

    @Test
    fun leopoldVoicePlaysTheStream() {
        val players = mutableListOf<ShadowMediaPlayer>()
        // Collects every player the app creates. The media info gives each source a 600 ms
        // duration and no preparation delay, so playback can finish within the idled second.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600, 0) }
        launch()
        app.sendBroadcast(Intent("at.altetor.wave.speak_text").putExtra("text", "Servus Wien").putExtra("systemLanguage", false))
        idleUntil { players.any { it.isReallyPlaying } }

        val player = players.single()
        assertTrue(player.isReallyPlaying)
        // the stand-in's WAV: 44 bytes of header, then 60 ms of 8 kHz silence a character
        assertEquals(44L + 11 * 480, app.cacheDir.listFiles { file -> file.name.startsWith("leopold") }!!.single().length())
        // The device voice speaks nothing while the stream plays.
        assertNull(tts().lastSpokenText)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // The clip lasts 600 ms, so after a second of idle time the player has reached END.
        assertEquals(ShadowMediaPlayer.State.END, player.state)
    }

    @Test
    fun unreachableLeopoldVoiceLeavesTheDeviceVoice() {
        launch()
        // no network for the voice: nothing listens on this loopback port
        val base = System.getProperty(ProxyInterceptor.BASE_URL_PROPERTY)
        // Binding port 0 picks a free port, and use closes the socket at once, so the base address
        // points at a loopback port with no listener.
        System.setProperty(ProxyInterceptor.BASE_URL_PROPERTY, "http://127.0.0.1:${ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }}/")
        val errors = mutableListOf<String>()
        // A Timber tree that records every log message, so the wait below can spot the failure
        // log.
        val log = object : Timber.Tree() { override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { errors += message } }
        Timber.plant(log)
        try {
            app.sendBroadcast(Intent("at.altetor.wave.speak_text").putExtra("text", "Servus Wien").putExtra("systemLanguage", false))
            // The failure log is matched as a prefix, so any details appended after it do not
            // matter.
            idleUntil { errors.any { it.startsWith(LeopoldVoiceFailedLog()) } }
        } finally {
            Timber.uproot(log)
            System.setProperty(ProxyInterceptor.BASE_URL_PROPERTY, base)
        }

        // After the failure, the next request for the streamed voice is spoken by the device
        // voice, with exactly the sent text.
        app.sendBroadcast(Intent("at.altetor.wave.speak_text").putExtra("text", "Servus").putExtra("systemLanguage", false))
        idleUntil { tts().lastSpokenText != null }
        assertEquals("Servus", tts().lastSpokenText)
    }

    @Test
    fun deepLinkAsksTheQuestion() {
        // The path carries the question percent-encoded. The chat must show it decoded, as
        // asserted below.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://chat.example/frage/Wie%20hei%C3%9Ft%20du%3F"))
        // The manifest must route this link to DeepLinkActivity, which hands it on and finishes at
        // once.
        assertEquals(DeepLinkActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        val dispatcher = Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get()
        assertTrue(dispatcher.isFinishing)

        // The intent DeepLinkActivity started becomes MainActivity's launch intent.
        launch(shadowOf(dispatcher).nextStartedActivity)
        assertEquals(listOf("Wie heißt du?", activity.getString(R.string.my_name_is_wave_how_can_i_help_you)), chat())
        // The one request made was marked as coming from a deep link.
        assertEquals(listOf("DEEP_LINK"), inputTypes)
    }

    @Test
    fun onboardingOnTheFirstStartOnly() {
        launch()
        // On the first launch the dialog is added under this tag.
        val dialog = activity.supportFragmentManager.findFragmentByTag("onboarding_shown") as OnboardingDialog
        shadowOf(Looper.getMainLooper()).idle()
        val view = dialog.view!!
        val pager = view.findViewById<ViewPager>(R.id.view_pager_container)
        // A lambda, so each call reads the page the pager shows at that moment. The child
        // fragments are indexed by pager position.
        val pageTitle = { dialog.childFragmentManager.fragments[pager.currentItem].view!!.findViewById<TextView>(R.id.onboarding_title).text.toString() }
        assertEquals(activity.getString(R.string.onboarding_title_chat), pageTitle())
        // The orientation stays locked while the dialog is up and is released once it is skipped.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.requestedOrientation)
        view.findViewById<View>(R.id.intro_btn_next).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.onboarding_title_voice), pageTitle())
        view.findViewById<View>(R.id.intro_btn_skip).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)

        // The second launch shows no dialog, because the first start is remembered beyond the
        // activity that showed it.
        launch()
        assertNull(activity.supportFragmentManager.findFragmentByTag("onboarding_shown"))
    }
}
