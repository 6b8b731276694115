/*
 * Answers a message by turning bot response entries into Answer objects emitted on an Observable.
 * Entries already carried by the incoming response are used directly. Otherwise the typed text and
 * input type are sent to the bot backend in a blocking call made on subscription. emitEntries maps
 * each entry to one Answer and chooses the rich content and quick replies that go with it.
 */
package at.altetor.wave.feature.messages.answer

import at.altetor.wave.AppConfig
import at.altetor.wave.api.WienBotApi
import at.altetor.wave.api.model.WienBotResponseEntry
import at.altetor.wave.api.model.WitMessageResponse
import at.altetor.wave.api.proxy.ProxyInterceptor
import at.altetor.wave.commons.Answer
import at.altetor.wave.commons.GenericCardContent
import at.altetor.wave.commons.ImageContent
import at.altetor.wave.commons.LinkContent
import at.altetor.wave.commons.ListContent
import at.altetor.wave.commons.QuickReplyEvent
import at.gv.wien.wienbot.R
import com.github.ajalt.timberkt.d
import com.github.ajalt.timberkt.w
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import rx.Observable
import rx.Subscriber
import java.util.concurrent.TimeUnit


class WienBotProcessor(delegate: ResponseDelegate) : BaseMessageAnswerer(delegate) {

    override val tags = listOf("wienbot")

    /**
     * Nothing runs until a subscriber arrives. Each subscription then makes its own request, if
     * one is needed, on the subscribing thread.
     */
    override fun answerAsync(witResponse: WitMessageResponse): Observable<Answer> {
        return Observable.create { subscriber ->

            val wienbot = witResponse.wienbot
            // Entries present in the incoming response skip the backend entirely, so no client is
            // built and completion follows right after emission.
            if (wienbot != null) {
                emitEntries(wienbot, subscriber)
                subscriber.onCompleted()
                return@create
            }

            // A new client is built per request with 15-second connect, write and read timeouts.
            // The proxy interceptor is added before logging, so logging sees the request as the
            // proxy step left it.
            val client = OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .apply {
                        val loggingInterceptor = HttpLoggingInterceptor()
                        loggingInterceptor.level = AppConfig.getLogLevel()
                        addInterceptor(ProxyInterceptor())
                        addInterceptor(loggingInterceptor)
                    }
                    .build()

            val retrofit = Retrofit.Builder()
                    .baseUrl("https://chat-service.example")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()

            val wienBotApi = retrofit.create(WienBotApi::class.java)

            d { "WienBotRequest Entities " + witResponse._text }

            // Sends the raw text and the string form of the input type. execute() blocks until a
            // reply arrives or a timeout elapses.
            val result = wienBotApi.query(witResponse._text, witResponse.inputType.toString()).execute()
            val context = delegate.context

            // A 2xx reply with no wienbot list gets an apology Answer. A non-2xx reply gets a
            // message that the server isn't answering. A 2xx reply with an empty list emits
            // nothing before completion.
            if (result.isSuccessful) {
                result.body()?.wienbot?.let { entries ->
                    d { "wienbot.template: $result" }
                    emitEntries(entries, subscriber)
                } ?: run {
                    d { "Response from WienBot Backend doesn't contain 'wienbot' property" }
                    subscriber.onNext(Answer(context.getString(R.string.im_sorry_i_didnt_quite_get_that_what_did_you_say)))
                }

            } else {
                w { "Error calling WienBot API: $result" }
                subscriber.onNext(Answer(context.getString(R.string.im_sorry_but_the_wien_bot_server_isnt_answering_my_request)))
            }

            subscriber.onCompleted()
        }
    }

    /**
     * Emits one Answer per kept entry, in list order. An empty list emits nothing.
     */
    private fun emitEntries(list: List<WienBotResponseEntry>, subscriber: Subscriber<in Answer>) {
        for (wienbot in list) {

            // Entries whose fallbackFor mentions list or genericCard are dropped. A null
            // fallbackFor keeps the entry.
            if (wienbot.fallbackFor?.let { it.contains("list") || it.contains("genericCard") } ?: false) {
                continue
            }

            val messageOfInterest = Answer(wienbot.template)

            // Simple media wins over mediaAdvanced: when media has a type, mediaAdvanced is not
            // read. The title takes the type even if it is neither image nor link, which leaves
            // item null. A missing url also leaves item null.
            val mediaType = wienbot.media?.type
            if (mediaType != null) {

                messageOfInterest.title = mediaType

                when (mediaType) {

                    "image" -> wienbot.media?.url?.let { messageOfInterest.item = ImageContent(it) }
                    "link" -> wienbot.media?.url?.let { messageOfInterest.item = LinkContent(it, wienbot.media?.name ?: "Link") }

                }

            } else if (wienbot.mediaAdvanced != null) {
                wienbot.mediaAdvanced?.apply {
                    d { "mediaAdvanced type $type" }

                    // An unknown advanced type, or a list with null items, sets the title but no
                    // item.
                    messageOfInterest.title = type
                    when (type) {
                        "list" -> items?.let { messageOfInterest.item = ListContent(it, moreLinkTitle, moreLink) }
                        "genericCard" -> {
                            d { "card received $this" }
                            messageOfInterest.item = GenericCardContent(buttons, title, subTitle, imageURL)
                        }
                    }

                }
            }


            // Quick replies become the item only when nothing else filled it. For example, an
            // entry with media type video and two quick replies ends with title quickReply and a
            // QuickReplyEvent item, which overwrites the title video.
            val quickRepliesAdvanced = wienbot.quickRepliesAdvanced
            if (quickRepliesAdvanced?.isNotEmpty() == true) {
                if (messageOfInterest.item == null) {
                    // put quickReply to discriminator from interface
                    messageOfInterest.title = "quickReply"
                    messageOfInterest.item = QuickReplyEvent(quickRepliesAdvanced)
                } else {
                    messageOfInterest.quickReplies = quickRepliesAdvanced
                }
            }

            subscriber.onNext(messageOfInterest)
        }
    }
}
