/*
 * Answers "tell_time" with the current time in the default locale's short time format, inserted
 * into a localized sentence.
 */
package at.altetor.wave.feature.messages.answer

import at.altetor.wave.api.model.WitMessageResponse
import at.altetor.wave.commons.Answer
import at.gv.wien.wienbot.R
import rx.Observable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimeHandler(delegate: ResponseDelegate) : BaseMessageAnswerer(delegate) {

    override val tags: List<String> get() {
        return listOf(
                "tell_time"

                )
    }

    override fun answerAsync(witResponse: WitMessageResponse): Observable<Answer> {
        return Observable.create<Answer> {
            // The time is read when the Observable is subscribed, not when answerAsync is called.
            val time = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT, Locale.getDefault()).format(Date())
            it.onNext(Answer(delegate.context.getString(R.string.its, time)))
            it.onCompleted()
        }


    }




}
