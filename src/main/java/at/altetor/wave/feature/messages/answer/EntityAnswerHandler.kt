/*
 * Answers a Wit message with the value of its first outcome's "serverSide_answer" entity and emits
 * it as a one-item Observable. If there is no such entity, it emits a localized "cannot do that
 * yet" string instead. The synchronous answer path always returns null.
 */
package at.altetor.wave.feature.messages.answer

import at.altetor.wave.api.model.WitMessageResponse
import at.altetor.wave.commons.Answer
import at.gv.wien.wienbot.R
import rx.Observable

class EntityAnswerHandler(delegate: ResponseDelegate) : BaseMessageAnswerer(delegate) {

    /**
     * The handler declares no tags: the getter returns null through emptyResult.
     */
    override val tags: List<String>? get() {
        return emptyResult()
    }

    fun emptyResult(): Nothing? = null

    override fun answer(witResponse: WitMessageResponse): Answer? = null

    override fun answerAsync(witResponse: WitMessageResponse): Observable<Answer> {
        val context = delegate.context
        val firstEntityValue = witResponse.firstOutcome.firstEntityValue("serverSide_answer")
        // A missing entity and a null entity value both fall back to the apology string.
        val answerText = firstEntityValue?.value ?: context.getString(R.string.im_sorry_i_cannot_do_that_yet)
        val answer = Answer(answerText)
        return Observable.just(answer)
    }

}
