/*
 * Answers a "citybike_feature" entity at once with a fixed one-item list under the key
 * "limitationStrings" and passes the caller's item count through unchanged. It uses neither
 * location nor network.
 */
package at.altetor.wave.feature.messages.location

import android.location.Location
import at.altetor.wave.api.model.WitEntityValue
import at.altetor.wave.feature.messages.answer.ResponseDelegate
import rx.Single

/**
 * Returns limitation strings for a citybike feature entity.
 */
class CityBikeFeatureHandler(delegate: ResponseDelegate) : BaseEntityProcessor(delegate) {

    override val supportedNames = listOf("citybike_feature")

    /**
     * Only entity and numberOfItems reach the response; the other arguments are ignored.
     */
    override fun process(
            entity: WitEntityValue,
            allEntities: Map<String, Array<WitEntityValue>>,
            numberOfItems: Int,
            nearLocation: Location?,
            intent: String
    ): Single<EntityProcessorResponse> = Single.just(EntityProcessorResponse(entity,
            "limitationStrings",
            listOf("Freie Boxen"),
            numberOfItems))
}
