/*
 * Answers the park-location intent with a single fixed text, reading nothing from the response,
 * and then completes.
 */
package at.altetor.wave.feature.messages.answer

import at.altetor.wave.api.model.WitMessageResponse
import at.altetor.wave.commons.Answer
import at.gv.wien.wienbot.R
import rx.Observable

class ParkLocationHandler(delegate: ResponseDelegate) : BaseMessageAnswerer(delegate) {

    override val tags = listOf("get_park_location")
    override val filters = listOf("CC-BY 3.0 AT Stadt Wien")

    /**
     * Emits exactly one Answer before completing.
     */
    override fun answerAsync(witResponse: WitMessageResponse): Observable<Answer> = Observable.create<Answer> { subscriber ->
        subscriber.onNext(Answer(delegate.context.getString(R.string.park_location_answer)))
        subscriber.onCompleted()
    }
}
