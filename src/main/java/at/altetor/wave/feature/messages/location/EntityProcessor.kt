/*
 * Contract for turning one recognised entity into an asynchronous response, given all entities, an
 * item count, an optional location and the intent.
 */
package at.altetor.wave.feature.messages.location

import android.location.Location
import at.altetor.wave.api.model.WitEntityValue
import rx.Single

interface EntityProcessor {

    val description: String?
    val supportedNames: List<String>

    fun process(entity: WitEntityValue, allEntities: Map<String, Array<WitEntityValue>>, numberOfItems: Int, location: Location?, intent: String): Single<EntityProcessorResponse>

}
