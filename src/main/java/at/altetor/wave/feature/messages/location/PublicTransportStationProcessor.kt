package at.altetor.wave.feature.messages.location

import android.location.Location
import at.altetor.wave.api.model.WitEntityValue
import at.altetor.wave.feature.messages.answer.ResponseDelegate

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
        intent: String): d.e_2<EntityProcessorResponse?> {
        // An empty transport_type array counts as absent, because firstOrNull yields null.
        val transitKind = allEntities["transport_type"]?.firstOrNull()?.value

        if (transitKind != null) {
            e.a.a_2.a("%s", com.b.a.a.a_2 {
                "Forwarding from WaveViennaPublicTransportStationEntityProcessor to WaveLocationEntityProcessor"
            })
            return GooglePlacesProcessor(delegate)
                .process(entity, allEntities, numberOfItems, location, intent)

        } else {
            // Without a transport type, the response carries only the entity and the count, with
            // no result type or data.
            return d.e_2.a(EntityProcessorResponse(entity, null, null, numberOfItems))
        }
    }

}
