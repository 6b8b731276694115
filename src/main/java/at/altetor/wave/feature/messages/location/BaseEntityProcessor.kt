/*
 * Shared base for entity processors that keeps the ResponseDelegate and reports no description.
 */
package at.altetor.wave.feature.messages.location

import at.altetor.wave.feature.messages.answer.ResponseDelegate

abstract class BaseEntityProcessor(delegate: ResponseDelegate) : EntityProcessor {

    override val description: String? = null
    val delegate = delegate

}
