package at.altetor.wave.feature.messages.fragments

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import at.altetor.passport.ui.AppointmentActivity
import at.altetor.wave.WaveApp
import at.altetor.wave.api.model.WienBotQuickReplyAdvanced
import at.altetor.wave.commons.BaseFragment
import at.altetor.wave.commons.DisplayMessage
import at.altetor.wave.commons.InputType
import at.altetor.wave.commons.LinkContent
import at.altetor.wave.commons.MapContent
import at.altetor.wave.commons.QuickReplyEvent
import at.altetor.wave.commons.Trip
import at.altetor.wave.commons.TripParcel
import at.altetor.wave.feature.messages.MessageProcessor
import at.altetor.wave.commons.utils.toGrayscale
import at.altetor.wave.feature.messages.actions.MapMessageAdapter
import at.altetor.wave.feature.messages.actions.MessageActionListener
import at.altetor.wave.feature.messages.actions.MessageAdapter
import at.altetor.wave.feature.public_transport.activities.RouteDetailListActivity
import at.gv.wien.wienbot.R
import com.github.ajalt.timberkt.d
import com.github.ajalt.timberkt.e
import com.github.ajalt.timberkt.i
import com.github.ajalt.timberkt.w
import kotlin.jvm.internal.Ref
import rx.schedulers.Schedulers
import java.io.IOException
import javax.inject.Inject

/**
 * The chat screen: the messages, the input with its send button and the example sentences shown
 * until the first question. Its MessageProcessor is injected through WaveApp.messagesComponent.
 */
class MessagesFragment : BaseFragment(), MessageActionListener {

    @Inject
    lateinit var messageProcessor: MessageProcessor

    private val adapter = MessageAdapter(this)
    // replies are observed on the main thread, as the rows must be
    private val mainHandler = Handler(Looper.getMainLooper())
    private val mainThread = Schedulers.from { command -> mainHandler.post(command) }
    private var messagesList: RecyclerView? = null
    private var inputField: EditText? = null
    private var examplesContainer: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        d(message = OnCreateLog)
        WaveApp.messagesComponent.inject(this)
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
            setOnEditorActionListener { _, actionId, _ ->
                (actionId == EditorInfo.IME_ACTION_SEND).also { if (it) submitInput() }
            }
        }
        view.findViewById<View>(R.id.button_send_message).setOnClickListener { submitInput() }
        initExampleSentences(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        d(message = OnActivityCreatedLog)
    }

    override fun onResume() {
        super.onResume()
        d(message = OnResumeLog)
    }

    override fun onPause() {
        super.onPause()
        d(message = OnPauseLog)
    }

    override fun onStop() {
        super.onStop()
        d(message = OnStopLog)
    }

    override fun onDestroy() {
        d(message = OnDestroyLabel)
        super.onDestroy()
    }

    /**
     * Up to five example sentences, one a line in the asset file; the examples disappear once
     * the chat has messages.
     */
    private fun initExampleSentences(view: View) {
        d(message = InitExampleSentencesLog)
        val sentences = Ref.ObjectRef<List<*>>()
        sentences.element = try {
            view.context.assets.open(EXAMPLE_SENTENCES).bufferedReader().use { it.readLines() }.filter { it.isNotBlank() }
        } catch (exception: IOException) {
            e(exception, ExampleSentencesReadErrorLog)
            emptyList<String>()
        }
        EXAMPLE_VIEWS.forEachIndexed { index, id ->
            val textView = view.findViewById<TextView>(id)
            if (index < sentences.element.size) {
                textView.text = sentences.element[index] as String
                textView.setOnClickListener(ExampleSentenceClickListener(index, this, sentences))
            } else {
                textView.visibility = View.GONE
            }
        }
        examplesContainer = view.findViewById<View>(R.id.text_view_examples_container).apply {
            visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
        }
    }

    fun onExampleSentenceClick(sentence: String) {
        d(message = ExampleSentencesClickLog)
        submit(sentence, InputType.EXAMPLE_SENTENCE)
    }

    private fun submitInput() {
        val text = inputField?.text?.toString()?.trim() ?: return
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
        examplesContainer?.visibility = View.GONE
        freezeMaps()
        adapter.addMessage(DisplayMessage(false, shown))
        adapter.addLoadingItem()
        scrollToEnd()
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
        adapter.getMessages().forEachIndexed { index, message ->
            val holder = messagesList?.findViewHolderForAdapterPosition(index) as? MapMessageAdapter.MapViewHolder
            if (message.content is MapContent && !message.pendingQuickReply && holder != null) {
                d(message = FreezingMapLog)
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
        if (adapter.itemCount > 0) messagesList?.scrollToPosition(adapter.itemCount - 1)
    }

    /**
     * The newest last known location of the enabled providers, or null without one or without
     * the location permission.
     */
    private fun lastLocation(): Location? {
        val location = Ref.ObjectRef<Location?>()
        val context = context
        if (context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            location.element = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        }
        d(message = LastLocationLog(location))
        return location.element
    }

    override fun onMessageClick(messageContent: Any) {
        d(message = ItemClickedLabel(messageContent))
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
                    startActivityForResult(Intent(context, AppointmentActivity::class.java), REQUEST_APPOINTMENT)
                } else {
                    w(message = UnknownReservationTypeLabel(quickReply))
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
            startActivity(if (url.startsWith("android.settings.")) Intent(url) else Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (exception: ActivityNotFoundException) {
            e(exception, ErrorStartingIntentLabel)
        }
    }

    override fun getHostActivity(): FragmentActivity = requireActivity()

    companion object {
        private const val EXAMPLE_SENTENCES = "example_sentences.txt"
        private const val REQUEST_APPOINTMENT = 1
        private val EXAMPLE_VIEWS = listOf(R.id.text_view_examples_01, R.id.text_view_examples_02,
                R.id.text_view_examples_03, R.id.text_view_examples_04, R.id.text_view_examples_05)
    }
}
