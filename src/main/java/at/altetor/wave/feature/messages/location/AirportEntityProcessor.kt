package at.altetor.wave.feature.messages.location

import android.location.Location
import at.altetor.wave.api.model.WitEntityValue
import at.altetor.wave.commons.errors.NoAirportRoutingException
import at.altetor.wave.feature.messages.answer.ResponseDelegate
import at.gv.wien.wienbot.R
import com.github.ajalt.timberkt.d
import rx.Single

/**
 * Only the presence of a transport type matters. With one, the request is handed to
 * GooglePlacesProcessor as the place "Flughafen", and the results are filed under the original
 * entity. Without one, it fails with
 * NoAirportRoutingException.
 */
class AirportEntityProcessor(delegate: ResponseDelegate) : BaseEntityProcessor(delegate) {

    override val supportedNames = listOf("airport")

    override fun process(entity: WitEntityValue, allEntities: Map<String, Array<WitEntityValue>>, numberOfItems: Int, location: Location?, intent: String): Single<EntityProcessorResponse> {

        // Only the first transport_type value is checked, and only for null.
        val transportType = allEntities["transport_type"]?.firstOrNull()?.value

        if (transportType != null) {
            d { "Forwarding from WaveViennaPublicTransportStationEntityProcessor to WaveLocationEntityProcessor" }
            return GooglePlacesProcessor(delegate).process(WitEntityValue("Flughafen"), allEntities, numberOfItems, location, intent)
                    .map { EntityProcessorResponse(entity, it.keyToAdd, it.valueToAdd, it.preferedNumberOfItems) }
        }

        return Single.error(NoAirportRoutingException(delegate.context.getString(R.string.im_sorry_but_the_airport_is_outside_of_vienna_and_so_the_wiener_linien_server_refuses_to_route_you_t)))
    }


}
