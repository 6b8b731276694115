package at.altetor.wave.feature.messages.answer

import android.content.Context
import android.os.RemoteException
import at.altetor.wave.AppConfig
import at.altetor.wave.api.TextToSpeechApi
import at.altetor.wave.api.proxy.ProxyInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.jetbrains.anko.doAsync
import retrofit2.Retrofit
import rx.Observable
import rx.subjects.PublishSubject
import timber.log.Timber
import java.io.IOException
import java.io.InputStream
import javax.inject.Inject

class NetworkRequestQueue @Inject constructor(private val context: Context) {

    private val baseUrl = "https://www.wien.gv.at/"

    private val networkCallSubject: PublishSubject<InputStream> = PublishSubject.create<InputStream>()
    private val pendingQueue = mutableListOf<String>()

    /**
     * Only a text added to an empty queue starts a fetch. Later texts wait and are fetched one by
     * one after the one ahead succeeds, so streams arrive in enqueue order.
     */
    @Synchronized
    fun enqueue(text: String) {
        if (pendingQueue.isEmpty()) {
            pendingQueue += text
            doAsync { fetch(text) }
        } else {
            pendingQueue += text
        }
    }

    fun getNetworkCallSubject(): Observable<InputStream> {
        return networkCallSubject.asObservable()
    }

    @Synchronized
    fun clearPending() {
        pendingQueue.clear()
    }

    fun hasSubscribers(): Boolean {
        return networkCallSubject.hasObservers()
    }

    /**
     * Runs blocking on a background thread. Each successful body is emitted as an InputStream, and
     * the next queued text is fetched on the same thread. A failed or unreachable request ends the
     * queue: the pending texts are dropped and the error goes to the subscribers.
     */
    private fun fetch(text: String) {
        val builder = OkHttpClient.Builder()
        val logging = HttpLoggingInterceptor()
        logging.level = AppConfig.getLogLevel()
        builder.addInterceptor(ProxyInterceptor())
        builder.addInterceptor(logging)
        var client = builder.build()
        val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .build()
        val textToSpeechApi = retrofit.create(TextToSpeechApi::class.java)
        val response = try { textToSpeechApi.getTextToSpeech(text = text).execute() } catch (exception: IOException) { null }

        if (response?.isSuccessful == true) {
            // If clearPending ran while this request was in flight, remove returns false, the
            // response is dropped and the chain stops.
            if (synchronized(this) { pendingQueue.remove(text) }) {
                Timber.d(" networkCallSubject subscription :" + networkCallSubject.hasObservers())
                networkCallSubject.onNext(response.body()!!.byteStream())
                // keep working through the texts queued meanwhile
                val next = synchronized(this) { pendingQueue.firstOrNull() }
                if (next != null) {
                    fetch(next)
                }
            }
        } else {
            // The subject ends with the error, so the failed text and those behind it are dropped.
            clearPending()
            networkCallSubject.onError(RemoteException("${baseUrl} unreachable"))
        }
    }
}
