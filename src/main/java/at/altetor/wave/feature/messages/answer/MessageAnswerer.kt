package at.altetor.wave.feature.messages.answer

import at.altetor.wave.api.model.WitMessageResponse
import at.altetor.wave.commons.Answer
import rx.Observable

/**
 * Interface for all MessageAnswereres
 * @param tags
 * Defines the language IDs or abstract "actions" that this answerer is responsible for.
 */
interface MessageAnswerer {
    /**
     * These tags say which language IDs or actions this answerer handles. BaseMessageAnswerer
     * returns null for filters, meaning no requirements, unless a subclass overrides it.
     */
    val tags: List<String>?

    /**
     * Marks the requirements to this answerer, list of intent/location/datetime/etc labels
     * @return
     * null if there are no requirements, otherwise a list of the names of witentities
     */
    val filters: List<String>?

    /**
     * Registers this answerer via the app component.
     */
    fun register()

    /**
     * Answers asynchronously with an Observable.
     */
    fun answerAsync(witResponse: WitMessageResponse): Observable<Answer>

    /**
     * Answers immediatly, can be used in cases where no async tasks are required
     */
    fun answer(witResponse: WitMessageResponse): Answer?
}
