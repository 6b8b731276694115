/*
 * Runs the chat screen. Text typed, example sentences, quick replies, recognized speech and a deep
 * link all go through submit, which shows the user's bubble and a loading row, hands the text to
 * the injected MessageProcessor on an io thread, and adds the returned rows on the main looper.
 * Spoken answers come in as broadcasts while the fragment is resumed; they are read by
 * TextToSpeech, or, when not in the system language and NetworkRequestQueue has subscribers,
 * queued there and played back file by file through MediaPlayer. The busy flag turns the mic
 * button into a stop button while listening or speaking, and onSpeechDone clears it only once
 * neither TextToSpeech nor the player is active.
 */
package at.altetor.wave.feature.messages.fragments

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.support.v4.app.ActivityCompat
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import at.altetor.passport.ui.AppointmentActivity
import at.altetor.wave.WaveApp
import at.altetor.wave.activities.MainActivity
import at.altetor.wave.api.model.WienBotQuickReplyAdvanced
import at.altetor.wave.commons.BaseFragment
import at.altetor.wave.commons.DisplayMessage
import at.altetor.wave.commons.InputType
import at.altetor.wave.commons.LinkContent
import at.altetor.wave.commons.MapContent
import at.altetor.wave.commons.QuickReplyEvent
import at.altetor.wave.commons.Trip
import at.altetor.wave.commons.TripParcel
import at.altetor.wave.commons.extensions.putBooleanPreference
import at.altetor.wave.feature.messages.MessageProcessor
import at.altetor.wave.commons.utils.toGrayscale
import at.altetor.wave.feature.messages.actions.MapMessageAdapter
import at.altetor.wave.feature.messages.actions.MessageActionListener
import at.altetor.wave.feature.messages.actions.MessageAdapter
import at.altetor.wave.feature.messages.answer.NetworkRequestQueue
import at.altetor.wave.feature.public_transport.activities.RouteDetailListActivity
import at.gv.wien.wienbot.R
import at.onboarding.OnboardingDialog
import com.github.ajalt.timberkt.d
import com.github.ajalt.timberkt.e
import com.github.ajalt.timberkt.i
import com.github.ajalt.timberkt.w
import rx.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.util.Locale
import javax.inject.Inject

/**
 * The chat screen: the messages, the input with its send button and the example sentences shown
 * until the first question. Its MessageProcessor is injected through WaveApp.messagesComponent.
 * Questions can be spoken (the mic button, SpeechRecognizer); answers are read aloud when
 * MessageProcessor broadcasts them (TextToSpeech, or the Leopold voice of NetworkRequestQueue).
 */
class MessagesFragment : BaseFragment(), MessageActionListener, RecognitionListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Set by the inject call in onCreate; any use before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var messageProcessor: MessageProcessor

    /**
     * A field rather than a view, so the messages survive a recreation of the view as long as this
     * fragment instance lives.
     */
    private val adapter = MessageAdapter(this)
    // replies are observed on the main thread, as the rows must be
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Each task given to this scheduler is posted to the main looper, so subscribers observing on
     * it may touch views.
     */
    private val mainThread = Schedulers.from { command -> mainHandler.post(command) }
    /**
     * The view references are null until onViewCreated, which is why every use goes through ?.
     */
    private var messagesList: RecyclerView? = null
    private var inputField: EditText? = null
    private var examplesContainer: View? = null

    /**
     * Also injected in onCreate, and needed there for the Leopold subscription.
     */
    @Inject
    lateinit var networkRequestQueue: NetworkRequestQueue

    private var recordButton: ImageButton? = null
    private var recordingCircle: View? = null
    private var speechRecognizer: SpeechRecognizer? = null
    private var tts: TextToSpeech? = null
    private var mediaPlayer: MediaPlayer? = null
    // the Leopold voice's audio files still to play, in order
    private val leopoldItems = mutableListOf<File>()
    // listening or speaking: the mic button is then a stop button
    private var busy = false
    /**
     * Set when recordVoice asks for the microphone and cleared by the next permission broadcast,
     * so only a grant that follows this request starts listening.
     */
    private var audioPermissionRequested = false
    /**
     * Lazy, so requireContext runs on first use, after the fragment is attached.
     */
    private val audioManager by lazy { requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager }

    private val ttsBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            d(message = TtsReceiverIntentLog(intent))
            // Broadcasts without a text are ignored; a missing systemLanguage extra counts as
            // true, which selects the device engine.
            speakText(intent?.getStringExtra("text") ?: return, intent.getBooleanExtra("systemLanguage", true), intent)
        }
    }

    private val permissionBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            d(message = PermissionReceiverIntentLog(intent))
            // A missing intent ends here, and a missing result extra counts as denied.
            val result = intent?.getIntExtra(MainActivity.PERMISSION_RESULT, PackageManager.PERMISSION_DENIED) ?: return
            d(message = PermissionReceiverResultLog(result))
            if (audioPermissionRequested && result == PackageManager.PERMISSION_GRANTED) startListening()
            audioPermissionRequested = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        d(message = OnCreateLog)
        // Injection has to come before the subscription below, which uses networkRequestQueue.
        WaveApp.messagesComponent.inject(this)
        tts = TextToSpeech(context, null).apply {
            setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String?) {}
                // Progress callbacks do not come on the main thread, so the end of an utterance is
                // posted to mainHandler. Errors end the same way as completion.
                override fun onDone(utteranceId: String?) { mainHandler.post { onSpeechDone() } }
                override fun onError(utteranceId: String?) = onDone(utteranceId)
            })
        }
        // the Leopold voice's audio is saved off the main thread, then played in turn
        val cacheDir = requireContext().cacheDir
        // Each received audio stream is copied into a temporary wav file in the cache on the
        // emitting thread. The file is then queued on the main thread, and playback starts only if
        // no player is already running.
        disposables.add(networkRequestQueue.getNetworkCallSubject()
                .map { stream -> d(message = SpeechReceivedLog(stream)); File.createTempFile("leopold", ".wav", cacheDir).apply { outputStream().use { stream.use { input -> input.copyTo(it) } } } }
                .observeOn(mainThread)
                .subscribe({ leopoldItems += it; if (mediaPlayer == null) playNextLeopoldItem() }, { e(it, LeopoldVoiceFailedLog) }))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        d(message = OnCreateViewLabel)
        return inflater.inflate(R.layout.fragment_messages, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        d(message = OnViewCreatedLog)
        messagesList = view.findViewById<RecyclerView>(R.id.messages_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MessagesFragment.adapter
        }
        inputField = view.findViewById<EditText>(R.id.input_text_field).apply {
            // Returns true, consuming the action, only for the send action; other editor actions
            // keep their default handling.
            setOnEditorActionListener { _, actionId, _ ->
                (actionId == EditorInfo.IME_ACTION_SEND).also { if (it) submitInput() }
            }
        }
        view.findViewById<View>(R.id.button_send_message).setOnClickListener { submitInput() }
        recordingCircle = view.findViewById(R.id.recording_circle_view)
        recordButton = view.findViewById<ImageButton>(R.id.button_record_voice).apply {
            // The same button starts listening or, while busy, stops all voice input and output.
            setOnClickListener { if (busy) { d(message = StopButtonClickLog); stopVoice() } else recordVoice() }
        }
        initExampleSentences(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        d(message = OnActivityCreatedLog)
        showOnboarding()
        // Only on a fresh start, so a recreated fragment neither asks for location again nor
        // resends the deep-link question.
        if (savedInstanceState == null) {
            requestLocationPermission()
            (activity as? MainActivity)?.deepLinkQuestion?.let { submit(it, InputType.DEEP_LINK) }
        }
    }

    override fun onResume() {
        super.onResume()
        d(message = OnResumeLog)
        // Registered each time the screen resumes and unregistered in onPause. The two calls must
        // stay paired, since unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        register(ttsBroadcastReceiver, "at.altetor.wave.speak_text")
        register(permissionBroadcastReceiver, MainActivity.PERMISSION_RESULT)
    }

    override fun onPause() {
        super.onPause()
        d(message = OnPauseLog)
        requireContext().unregisterReceiver(ttsBroadcastReceiver)
        requireContext().unregisterReceiver(permissionBroadcastReceiver)
    }

    override fun onStop() {
        super.onStop()
        d(message = OnStopLog)
        // Listening and speaking stop as soon as the screen is no longer visible.
        stopVoice()
    }

    override fun onDestroy() {
        d(message = OnDestroyLabel)
        // The recognizer and the engine are created once per fragment, so they are released only
        // here.
        speechRecognizer?.destroy()
        d(message = SpeechRecognizerDestroyedLabel)
        tts?.shutdown()
        super.onDestroy()
    }

    /**
     * Up to five example sentences, one a line in the asset file; the examples disappear once
     * the chat has messages.
     */
    private fun initExampleSentences(view: View) {
        d(message = InitExampleSentencesLog)
        val sentences = try {
            // Blank lines are dropped. A read error leaves the list empty, and then all five
            // example views are hidden.
            view.context.assets.open(EXAMPLE_SENTENCES).bufferedReader().use { it.readLines() }.filter { it.isNotBlank() }
        } catch (exception: IOException) {
            e(exception, ExampleSentencesReadErrorLog)
            emptyList<String>()
        }
        // Lines beyond the fifth are ignored. With 3 sentences, views four and five are hidden.
        EXAMPLE_VIEWS.forEachIndexed { index, id ->
            val textView = view.findViewById<TextView>(id)
            if (index < sentences.size) {
                textView.text = sentences[index]
                textView.setOnClickListener(ExampleSentenceClickListener(index, this, sentences))
            } else {
                textView.visibility = View.GONE
            }
        }
        examplesContainer = view.findViewById<View>(R.id.text_view_examples_container).apply {
            // A recreated view over existing messages does not show the examples again.
            visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
        }
    }

    fun onExampleSentenceClick(sentence: String) {
        d(message = ExampleSentencesClickLog)
        submit(sentence, InputType.EXAMPLE_SENTENCE)
    }

    private fun submitInput() {
        val text = inputField?.text?.toString()?.trim() ?: return
        // Whitespace-only input is ignored, and the field keeps its text in that case.
        if (text.isEmpty()) return
        inputField?.setText("")
        submit(text, InputType.TEXT)
    }

    /**
     * Shows the user's bubble (shown) and the loading row, then asks the processor (text) off the
     * main thread and adds the replies on it.
     */
    private fun submit(text: String, inputType: InputType, shown: String = text) {
        i(message = UserTextSubmittedLog(text))
        // The examples disappear with the first question and are not shown again while the view
        // lives.
        examplesContainer?.visibility = View.GONE
        // Runs before the new rows are added, so only maps already on screen are frozen.
        freezeMaps()
        // The bubble shows the display text, which may differ from what is sent; a quick reply
        // sends its server text but shows its label.
        adapter.addMessage(DisplayMessage(false, shown))
        adapter.addLoadingItem()
        scrollToEnd()
        // The location is read once, on the main thread, when the question is submitted.
        disposables.add(messageProcessor.processNewText(text, lastLocation(), inputType)
                .doOnNext { d(message = DisplayMessagesLog(it)) }
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .subscribe({ messages ->
                    d(message = ForwardDisplayMessagesLog(messages))
                    d(message = MainThreadLog)
                    adapter.addMessages(messages)
                    scrollToEnd()
                }, MessagesFragmentErrorLogger))
    }

    /**
     * The map bubbles on screen turn into grey snapshots (shown as image rows), so only the maps
     * of the coming answer stay live.
     */
    private fun freezeMaps() {
        // Only rows with a bound MapViewHolder are frozen; map rows scrolled off screen have no
        // holder and stay as they are.
        adapter.getMessages().forEachIndexed { index, message ->
            val holder = messagesList?.findViewHolderForAdapterPosition(index) as? MapMessageAdapter.MapViewHolder
            // Rows already frozen are skipped, so a map is snapshotted at most once.
            if (message.content is MapContent && !message.pendingQuickReply && holder != null) {
                d(message = FreezingMapLog)
                // The snapshot arrives later in a callback. The grey bitmap and the pending flag
                // make ImageMessageDelegate show the stored image when the row is rebound.
                holder.mapView.map?.snapshot { bitmap ->
                    d(message = BitmapGrayscaleLog(bitmap))
                    message.image = bitmap.toGrayscale()
                    message.pendingQuickReply = true
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    private fun scrollToEnd() {
        // An empty list is not scrolled.
        if (adapter.itemCount > 0) messagesList?.scrollToPosition(adapter.itemCount - 1)
    }

    /**
     * The newest last known location of the enabled providers, or null without one or without
     * the location permission.
     */
    private fun lastLocation(): Location? {
        var location: Location? = null
        val context = context
        // Without the fine-location permission, or without a context, the result is null.
        if (context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Only enabled providers are asked, and the fix with the latest time wins. With no fix
            // at all the result is null.
            location = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        }
        d(message = LastLocationLog(location))
        return location
    }

    override fun onMessageClick(messageContent: Any) {
        d(message = ItemClickedLabel(messageContent))
        // Any other content type is ignored.
        when (messageContent) {
            is WienBotQuickReplyAdvanced -> onQuickReplyClick(messageContent)
            is Trip -> startActivity(Intent(context, RouteDetailListActivity::class.java).putExtra("trip", TripParcel(messageContent)))
            is LinkContent -> openLink(messageContent.url)
        }
    }

    private fun onQuickReplyClick(quickReply: WienBotQuickReplyAdvanced) {
        freezeQuickReplies(quickReply)
        // compared, not switched on: a type the converter does not know arrives as null
        when {
            quickReply.type == WienBotQuickReplyAdvanced.Type.SEND_TEXT ->
                submit(quickReply.messageToSendToServer ?: quickReply.messageToShow, InputType.QUICK_REPLY, quickReply.messageToShow)
            quickReply.type == WienBotQuickReplyAdvanced.Type.RESERVATION ->
                if (quickReply.reservationType == WienBotQuickReplyAdvanced.ReservationType.PASSPORT) {
                    // Only passport reservations open the appointment screen.
                    startActivityForResult(Intent(context, AppointmentActivity::class.java), REQUEST_APPOINTMENT)
                } else {
                    w(message = UnknownReservationTypeLabel(quickReply))
                    // Other reservation types open their fallback URL if one is given, and
                    // otherwise do nothing.
                    quickReply.fallbackURL?.let { openLink(it) }
                }
            else -> {
                w(message = UnknownQuickReplyTypeLabel(quickReply))
                quickReply.fallbackURL?.let { openLink(it) }
            }
        }
    }

    /**
     * The row of the tapped quick reply turns answered: its chosen chip stays highlighted and the
     * chips no longer react.
     */
    private fun freezeQuickReplies(quickReply: WienBotQuickReplyAdvanced) {
        adapter.getMessages().forEachIndexed { index, message ->
            val content = message.content
            // Matched by identity, so only the row holding this exact quick reply object is
            // marked; rows already answered are left alone.
            if (content is QuickReplyEvent && content.list.any { it === quickReply } && !message.pendingQuickReply) {
                message.pendingQuickReply = true
                adapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * A settings action (the location settings of a location error) or a web address.
     */
    private fun openLink(url: String) {
        try {
            // For example, "android.settings.LOCATION_SOURCE_SETTINGS" is started as an intent
            // action, while any other string is parsed as a URI and viewed.
            startActivity(if (url.startsWith("android.settings.")) Intent(url) else Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (exception: ActivityNotFoundException) {
            // When no app can handle the link, the tap only gets logged.
            e(exception, ErrorStartingIntentLabel)
        }
    }

    /** The app's own broadcasts; Android 13 on wants such receivers registered as not exported. */
    private fun register(receiver: BroadcastReceiver, action: String) {
        // From API 33 on, the not-exported flag is passed when registering.
        if (Build.VERSION.SDK_INT >= 33) requireContext().registerReceiver(receiver, IntentFilter(action), Context.RECEIVER_NOT_EXPORTED)
        else requireContext().registerReceiver(receiver, IntentFilter(action))
    }

    /** Asks once, as the screen starts, for the location the place questions use; denied, the chat goes on without it. */
    private fun requestLocationPermission() {
        val activity = activity ?: return
        // Asks only while the permission is missing. The answer reaches
        // permissionBroadcastReceiver, which ignores it because audioPermissionRequested is not
        // set.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
        }
    }

    /** Listens when the app may record audio, else asks for it (the answer comes to permissionBroadcastReceiver). */
    private fun recordVoice() {
        val activity = activity ?: return
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            d(message = HasAudioPermissionLog)
            startListening()
        } else {
            d(message = RequestAudioPermissionLog)
            audioPermissionRequested = true
            // Listening starts later, from permissionBroadcastReceiver, once the grant arrives.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_AUDIO)
        }
    }

    private fun startListening() {
        try {
            // One recognizer is created lazily and reused on every press, until onDestroy destroys
            // it.
            val recognizer = speechRecognizer ?: SpeechRecognizer.createSpeechRecognizer(context).also { speechRecognizer = it }
            recognizer.setRecognitionListener(this)
            recognizer.startListening(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                    .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true))
            // Busy is set only after listening has started; if the recognizer throws a
            // RuntimeException, the button stays a mic button.
            setBusy(true)
            recordingCircle?.visibility = View.VISIBLE
        } catch (exception: RuntimeException) {
            e(exception, VoiceRecognitionFailedLog)
        }
    }

    override fun onReadyForSpeech(params: Bundle?) = d(message = OnReadyForSpeechLog)

    override fun onBeginningOfSpeech() = d(message = OnBeginningOfSpeechLog)

    override fun onRmsChanged(rmsdB: Float) {
        d(message = RmsChangedLog(rmsdB))
        // the circle behind the mic grows with the level (about -2 to 10 dB)
        recordingCircle?.apply { scaleX = 1f + Math.max(0f, rmsdB) / 10f; scaleY = scaleX }
    }

    override fun onBufferReceived(buffer: ByteArray?) = d(message = BufferReceivedLog(buffer))

    override fun onEndOfSpeech() = d(message = EndOfSpeechLabel)

    override fun onEvent(eventType: Int, params: Bundle?) = d(message = OnEventLabel)

    override fun onError(error: Int) {
        w(message = FailedLabel("recognition error $error"))
        // Any recognition error restores the mic button and hides the circle.
        setBusy(false)
    }

    /** The text heard so far shows in the input field. */
    override fun onPartialResults(partialResults: Bundle?) {
        val texts = partialResults?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
        if (texts.isNullOrEmpty()) return
        d(message = PartialResultLabel(texts))
        // Only the first, most likely hypothesis is shown.
        inputField?.setText(texts[0])
    }

    override fun onResults(results: Bundle?) {
        val texts = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
        d(message = RecognizedTextLog(texts))
        setBusy(false)
        // The field used for partial results is cleared, and the first hypothesis is submitted as
        // a voice question; with none, nothing is sent.
        inputField?.setText("")
        texts?.firstOrNull()?.let { submit(it, InputType.VOICE) }
    }

    /**
     * In the system language with the device's engine; otherwise in the Leopold voice
     * (www.wien.gv.at) while its stream works.
     */
    private fun speakText(text: String, useSystemLanguage: Boolean, intent: Intent) {
        d(message = SystemLanguageLog(useSystemLanguage))
        // Busy is set before either path speaks, and onSpeechDone clears it.
        setBusy(true)
        // Transient focus that lets other audio duck, so other players lower their volume rather
        // than stop.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
        // The Leopold voice is used only for texts not in the system language, and only while the
        // queue has subscribers; otherwise the device engine speaks them.
        if (!useSystemLanguage && networkRequestQueue.hasSubscribers()) {
            d(message = LeopoldUsageLog(intent))
            networkRequestQueue.enqueue(text)
        } else {
            val speech = tts ?: return
            // The language is changed only when the checker returns a locale.
            LocaleAvailabilityChecker(speech)(Locale.getDefault())?.let { speech.language = it }
            d(message = SpeakingTextLog(speech, UTTERANCE_ID))
            // QUEUE_ADD speaks answers that arrive close together one after the other. Every
            // utterance uses the same id.
            speech.speak(text, TextToSpeech.QUEUE_ADD, null, UTTERANCE_ID)
        }
    }

    private fun playNextLeopoldItem() {
        d(message = PlayNextLeopoldItemLog)
        // Without an activity, nothing plays and the queued files stay in the list.
        if (activity == null) {
            d(message = PlayNextLeopoldNullActivityLog)
            return
        }
        // The finished or failed player is released before the next file starts.
        mediaPlayer?.release()
        mediaPlayer = null
        // With the queue empty, mediaPlayer is already null, so onSpeechDone can end the busy
        // state.
        val item = leopoldItems.removeFirstOrNull() ?: return onSpeechDone()
        try {
            mediaPlayer = MediaPlayer().apply {
                setDataSource(item.path)
                // Each file is deleted once it has played, and then the next one starts.
                setOnCompletionListener { item.delete(); playNextLeopoldItem() }
                prepare()
                start()
            }
        } catch (exception: IOException) {
            e(exception, LeopoldVoiceFailedLog)
            // A file that cannot be prepared is skipped, and the next one is tried.
            playNextLeopoldItem()
        }
    }

    /** Once nothing is spoken any more, the focus goes back and the mic button returns. */
    private fun onSpeechDone() {
        // While either output is still active, busy stays on and the focus is kept.
        if (tts?.isSpeaking == true || mediaPlayer != null) return
        audioManager.abandonAudioFocus(this)
        setBusy(false)
    }

    override fun onAudioFocusChange(focusChange: Int) {
        d(message = AudioFocusChangeLog(focusChange))
        // Only a permanent loss of focus stops speech; transient losses are ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) stopVoice()
    }

    /** Stops listening and speaking. */
    private fun stopVoice() {
        speechRecognizer?.cancel()
        tts?.stop()
        networkRequestQueue.clearPending()
        leopoldItems.clear()
        // The player is nulled before onSpeechDone, so the busy state ends unless the engine still
        // reports speaking.
        mediaPlayer?.release()
        mediaPlayer = null
        onSpeechDone()
    }

    private fun setBusy(on: Boolean) {
        busy = on
        recordButton?.setImageResource(if (on) R.drawable.ic_stop else R.drawable.ic_mic)
        // Only turning busy off hides the circle; startListening shows it.
        if (!on) recordingCircle?.visibility = View.GONE
    }

    /** The onboarding pages on the first start only; the orientation stays fixed while they show. */
    private fun showOnboarding() {
        val activity = activity ?: return
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        if (preferences.getBoolean(ONBOARDING_SHOWN, false)) return
        // The flag is stored before the dialog shows, so the onboarding appears at most once, even
        // if it is interrupted.
        preferences.putBooleanPreference(ONBOARDING_SHOWN, true)
        // Rotation is locked while the pages show.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        OnboardingDialog().apply {
            addFragment(OnboardingFragment.newInstance(activity, R.drawable.onboarding_chat, activity.getString(R.string.onboarding_title_chat), activity.getString(R.string.onboarding_text_chat)))
            addFragment(OnboardingFragment.newInstance(activity, R.drawable.onboarding_voice, activity.getString(R.string.onboarding_title_voice), activity.getString(R.string.onboarding_text_voice)))
            addFragment(OnboardingFragment.newInstance(activity, R.drawable.onboarding_examples, activity.getString(R.string.onboarding_title_examples), activity.getString(R.string.onboarding_text_examples)))
            onFinish = DismissDialogAction(this)
            onSkip = DismissDialogAction(this)
            fullscreen = true
        }.show(activity.supportFragmentManager, ONBOARDING_SHOWN)
    }

    /**
     * Throws when the fragment is not attached to an activity.
     */
    override fun getHostActivity(): FragmentActivity = requireActivity()

    companion object {
        private const val EXAMPLE_SENTENCES = "example_sentences.txt"
        // The three request codes must differ, so each permission or activity result can be told
        // apart.
        private const val REQUEST_APPOINTMENT = 1
        private const val REQUEST_AUDIO = 2
        private const val REQUEST_LOCATION = 3
        // A single utterance id for all speech, since onDone treats every utterance alike.
        private const val UTTERANCE_ID = "wave"
        private const val ONBOARDING_SHOWN = "onboarding_shown"
        private val EXAMPLE_VIEWS = listOf(R.id.text_view_examples_01, R.id.text_view_examples_02,
                R.id.text_view_examples_03, R.id.text_view_examples_04, R.id.text_view_examples_05)
    }
}
