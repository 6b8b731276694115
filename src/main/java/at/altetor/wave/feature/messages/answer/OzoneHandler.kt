/*
 * Answers "get_ozone" by fetching an ozone report, choosing the "Hohe Warte" station and
 * describing its one-hour value with a severity phrase. The request runs inside Observable.create,
 * so it happens on whichever thread subscribes, each time a subscriber subscribes. A successful
 * reply emits an Answer carrying a title and the numeric payload. A non-successful HTTP status
 * emits an apology answer instead. Both branches then complete.
 */
package at.altetor.wave.feature.messages.answer

import at.altetor.wave.AppConfig
import at.altetor.wave.api.OzoneApi
import at.altetor.wave.api.model.WitMessageResponse
import at.altetor.wave.api.proxy.ProxyInterceptor
import at.altetor.wave.commons.Answer
import at.gv.wien.wienbot.R
import com.github.ajalt.timberkt.w
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import rx.Observable

class OzoneHandler(delegate: ResponseDelegate) :
        BaseMessageAnswerer(delegate) {

    override val filters: List<String> get() {
        return listOf("CC-BY 3.0 AT Umweltbundesamt GmbH")
    }

    override val tags: List<String> get() {
        return listOf("get_ozone")
    }

    override fun answerAsync(witResponse: WitMessageResponse): Observable<Answer> {
        return Observable.create<Answer> {
            // A fresh OkHttp client and Retrofit instance are built on every subscription, with
            // the proxy interceptor added before the logging interceptor.
            val builder = OkHttpClient.Builder()

            val logging = HttpLoggingInterceptor()
            logging.level = AppConfig.getLogLevel()
            builder.addInterceptor(ProxyInterceptor())
            builder.addInterceptor(logging)
            val client = builder.build()

            val retrofit = Retrofit.Builder()
                    .baseUrl("https://luft.umweltbundesamt.at/")
                    .addConverterFactory(GsonConverterFactory.create(Gson()))
                    .client(client)
                    .build()
            val service = retrofit.create(OzoneApi::class.java)
            // execute() blocks the subscribing thread until the response arrives.
            var response =
                    service.getOzoneReport().execute()

            val context = delegate.context
            if (response.isSuccessful) {
                // If the report has no "Hohe Warte" entry, first() throws NoSuchElementException.
                // A null body fails on the non-null assertion instead.
                val current = response.body()!!.filter { it.name == "Hohe Warte" }.first()
                val ozonevalue = current.ozon1h
                var best = context.getString(R.string.all_good)
                // Thresholds are checked in rising order and each match overwrites best, so the
                // highest exceeded bound wins. For example, 200 passes 90, 110 and 180 but not
                // 240, which gives the "very high" phrase. The bounds are exclusive: exactly 110
                // still reads "ok", and 90 or less stays "all good".
                if (ozonevalue > 90) {
                    best = context.getString(R.string.all_ok)
                }
                if (ozonevalue > 110) {
                    best = context.getString(R.string.not_good_the_level_is_high)
                }
                if (ozonevalue > 180) {
                    best = context.getString(R.string.bad_the_level_is_very_high)
                }
                if (ozonevalue > 240) {
                    best = context.getString(R.string.very_bad_the_level_is_unhealthy)
                }
                val answer =
                        Answer(context.getString(R.string.the_most_recent_ozone_reading_is_x_cf02e0adc25bff63da586bb0e47959a0, current.name, ozonevalue) +
                                " " + best)
                // The title and payload let consumers recognize the ozone answer and read the raw
                // reading.
                answer.title = "ozone"
                answer.payload = ozonevalue
                it.onNext(answer)

            } else {
                // An unsuccessful status is only logged as a warning, and the subscriber still
                // gets a normal answer rather than onError.
                w(message = OzoneErrorMessage(response))
                it.onNext(Answer(context.getString(R.string.im_sorry_but_the_vienna_open_data_server_isnt_answering_my_request)))
            }
            it.onCompleted()

        }
    }


}
