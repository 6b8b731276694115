/*
 * Handles vienna_public_transport_station entities by checking whether any transport_type entity
 * exists. If one does, the same arguments are passed to GooglePlacesProcessor. Otherwise an
 * immediate response with no type and no payload is returned.
 */
package at.altetor.wave.feature.messages.location

import android.location.Location
import at.altetor.wave.api.model.WitEntityValue
import at.altetor.wave.feature.messages.answer.ResponseDelegate
import com.github.ajalt.timberkt.d
import rx.Single

class PublicTransportStationProcessor(
    delegate: ResponseDelegate
) : BaseEntityProcessor(delegate) {

    override val supportedNames: List<String>
        get() = listOf("vienna_public_transport_station")

    override fun process(
        entity: WitEntityValue,
        allEntities: Map<String, Array<WitEntityValue>>,
        numberOfItems: Int,
        location: Location?,
        intent: String): Single<EntityProcessorResponse> {
        // Only the presence of the first transport_type value matters; its content does not change
        // which branch runs.
        val transitKind = allEntities["transport_type"]?.firstOrNull()?.value

        if (transitKind != null) {
            d {
                "Forwarding from WaveViennaPublicTransportStationEntityProcessor to WaveLocationEntityProcessor"
            }
            return GooglePlacesProcessor(delegate)
                .process(entity, allEntities, numberOfItems, location, intent)

        } else {
            return Single.just(EntityProcessorResponse(entity, null, null, numberOfItems))
        }
    }

}
