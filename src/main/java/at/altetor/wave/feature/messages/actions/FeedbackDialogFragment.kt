/*
 * Shows a dialog where the user types feedback and sends it to an endpoint that arrives with the
 * fragment arguments. onCreateDialog reads AdditionalBubbleOptions and inflates the layout. When
 * the send button is pressed, it writes the typed text into the options' feedback object before
 * the request is built, so the request carries that text. createFeedbackSingle builds a new OkHttp
 * and Retrofit client on every send, based on the options' feedbackEndpoint, and wraps the
 * asynchronous enqueue in a Single. Success and failure each show a toast and cancel the dialog.
 */
package at.altetor.wave.feature.messages.actions

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.widget.EditText
import android.widget.Toast
import at.altetor.wave.AppConfig
import at.altetor.wave.api.FeedbackApi
import at.altetor.wave.api.FeedbackResponse
import at.altetor.wave.api.proxy.ProxyInterceptor
import at.altetor.wave.commons.AdditionalBubbleOptions
import at.gv.wien.wienbot.R
import com.github.ajalt.timberkt.d
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import rx.Single

class FeedbackDialogFragment : DialogFragment() {
    /**
     * Set only from the "additionalBubbleOptions" argument. If no arguments are present it stays
     * unset, and the first read in the send handler throws.
     */
    lateinit var additionalBubbleOptions: AdditionalBubbleOptions
    private lateinit var editText: EditText

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        arguments?.let {
            additionalBubbleOptions = it.getParcelable("additionalBubbleOptions")
        }

        val activity = activity!!
        val inflater = activity.layoutInflater
        val dialogView = inflater?.inflate(R.layout.dialog_feedback, null)
        // The input field is looked up by its tag "feedbackText", not by an id. The !! throws if
        // the layout has no such view.
        editText = dialogView?.findViewWithTag<EditText>("feedbackText")!!

        val builder = AlertDialog.Builder(activity)
                .setView(dialogView)
                .setTitle(R.string.feedback_dialog_title)
                .setMessage(R.string.how_was_the_answer_or_translation)
                .setCancelable(true)
                .setPositiveButton(R.string.send_feedback) { dialog, _ ->
                    additionalBubbleOptions.feedback?.feedbackMessage = editText.text.toString()

                    // If the options carry no feedback object, the Single never emits. In that
                    // case neither toast appears and neither callback cancels the dialog.
                    createFeedbackSingle(additionalBubbleOptions)
                            .subscribe(
                                    { _ ->
                                        Toast.makeText(activity, R.string.feedback_was_sent, Toast.LENGTH_SHORT).show()
                                        dialog.cancel()
                                    },
                                    { error ->
                                        d(error) { "Error sending feedback" }
                                        // The failure toast puts error.message into the string
                                        // resource. For an HTTP failure this is the code and
                                        // reason, e.g. "404 Not Found".
                                        Toast.makeText(activity, activity.getString(R.string.error_sending_feedback, error.message), Toast.LENGTH_SHORT).show()
                                        dialog.cancel()
                                    }
                            )
                }
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.cancel()
                }

        return builder.create()
    }

    private fun createFeedbackSingle(options: AdditionalBubbleOptions): Single<FeedbackResponse> {
        val okHttpClientBuilder = OkHttpClient.Builder()
        val logInterceptor = HttpLoggingInterceptor()
        logInterceptor.level = AppConfig.getLogLevel()

        // OkHttp runs application interceptors in the order they are added. The logger therefore
        // sees each request after ProxyInterceptor has handled it.
        okHttpClientBuilder.addInterceptor(ProxyInterceptor())
        okHttpClientBuilder.addInterceptor(logInterceptor)
        val okHttpClient = okHttpClientBuilder.build()

        // Retrofit rejects a base URL it cannot parse, or one with a path that lacks a trailing
        // "/". That exception is thrown here, inside the click handler, before any subscription
        // exists.
        val retrofit = Retrofit.Builder()
                .baseUrl(options.feedbackEndpoint)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

        val feedbackApi = retrofit.create(FeedbackApi::class.java)

        return Single.create(Single.OnSubscribe<FeedbackResponse> { emitter ->
            options.feedback?.let { feedback ->
                val call = feedbackApi.sendFeedback(feedback)
                // enqueue runs the request off the calling thread. On Android, Retrofit delivers
                // these callbacks on the main thread by default, and that lets the subscriber show
                // toasts directly.
                call.enqueue(object : Callback<FeedbackResponse> {
                    override fun onResponse(call: Call<FeedbackResponse>, response: Response<FeedbackResponse>) {
                        if (response.isSuccessful) {
                            d { "Feedback service got successful response: $response. Data: ${response.body()}" }
                            emitter.onSuccess(response.body())
                        } else {
                            // A non-2xx response still reaches onResponse, so it is turned into an
                            // Error whose message combines the code and the reason phrase.
                            val info = "${response.code()} ${response.message()}".let { Error(it) }
                            d { "Feedback service got unsuccessful response: $response}" }
                            emitter.onError(info)
                        }
                    }

                    override fun onFailure(call: Call<FeedbackResponse>, t: Throwable) {
                        d { "Feedback service got error: $t" }
                        emitter.onError(t)
                    }
                })
            }
        })
    }
}
