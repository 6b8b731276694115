/*
 * Wraps one blocking Wit message request in an RxJava Single, so the request is built and executed
 * synchronously only when someone subscribes, on the subscribing thread. A successful HTTP
 * response emits its body. A non-success status or any thrown exception becomes an error.
 */
package at.altetor.wave.feature.messages

import at.altetor.wave.api.WitMessageService
import at.altetor.wave.api.model.WitMessageResponse
import at.altetor.wave.commons.InputType
import com.github.ajalt.timberkt.d
import com.github.ajalt.timberkt.w
import rx.Single
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MessageRepository @Inject constructor(private val api: WitMessageService) {

    fun fetchMessage(q: String, input: InputType): Single<WitMessageResponse> {
        return Single.create<WitMessageResponse> {
            val call = api.sendMessage(q, input)

            try {
                val response = call.execute()
                if (response.isSuccessful) {
                    d { "getMessage request finished" }
                    it.onSuccess(response.body())
                } else {
                    w { "Error calling Wit (no success): $response" }
                    // The error text is the HTTP reason phrase. If that is null or empty, the
                    // status code is used instead, so a bare 503 yields the message "503".
                    val error = response.message().let { if (it.isNullOrEmpty()) response.code().toString() else it }
                    val errorThrowable = Throwable(error)
                    it.onError(errorThrowable)
                }
            } catch (exception: Exception) {
                w { "Error calling Wit (exception): $exception" }
                it.onError(exception)
            }
        }
    }
}
