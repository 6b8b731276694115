/*
 * Answers the tree height and tree location intents with one fixed localized string, emitted on
 * subscription and followed by completion. Both tags get the same text, and nothing in the Wit
 * response is read.
 */
package at.altetor.wave.feature.messages.answer

import at.altetor.wave.api.model.WitMessageResponse
import at.altetor.wave.commons.Answer
import at.gv.wien.wienbot.R
import rx.Observable

class TreeHandler(delegate: ResponseDelegate) :
        BaseMessageAnswerer(delegate) {

    override val filters: List<String> get() {
        return listOf("CC-BY 3.0 AT Stadt Wien")
    }

    override val tags: List<String> get() {
        return listOf(
                "get_tree_height",
                "get_tree_location")
    }

    override fun answerAsync(witResponse: WitMessageResponse): Observable<Answer> {
        return Observable.create<Answer> {
            val answer = Answer(delegate.context.getString(R.string.tree_location_answer))
            it.onNext(answer)
            it.onCompleted()
        }
    }


}
