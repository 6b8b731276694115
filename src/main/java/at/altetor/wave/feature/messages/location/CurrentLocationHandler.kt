/*
 * Answers a "current_location" entity by always asking the delegate for a location, ignoring
 * nearLocation, and turning it into one map item labelled with the localized current-location
 * string. When no location arrives, a get_route request with a "to" and a "from" other than
 * "current location" gets an empty response. Every other case fails with
 * NoCurrentLocationException.
 */
package at.altetor.wave.feature.messages.location

import android.location.Location
import at.altetor.wave.api.model.WitEntityValue
import at.altetor.wave.commons.WaveMapItem
import at.altetor.wave.commons.errors.NoCurrentLocationException
import at.altetor.wave.feature.messages.answer.ResponseDelegate
import at.gv.wien.wienbot.R
import com.github.ajalt.timberkt.d
import rx.Single

class CurrentLocationHandler(delegate: ResponseDelegate) : BaseEntityProcessor(delegate) {

    override val supportedNames = listOf("current_location")

    override fun process(
            entity: WitEntityValue,
            allEntities: Map<String, Array<WitEntityValue>>,
            numberOfItems: Int,
            nearLocation: Location?,
            intent: String
    ): Single<EntityProcessorResponse> =
            delegate.requestLocation()
                    .flatMap { location ->
                        d { "Got location: $location" }
                        // An error from requestLocation passes straight through; only a null
                        // location reaches the fallback branches.
                        resolveCurrentLocation(entity, location, allEntities, intent)
                    }

    private fun resolveCurrentLocation(
            entity: WitEntityValue,
            location: Location?,
            allEntities: Map<String, Array<WitEntityValue>>,
            intent: String
    ): Single<EntityProcessorResponse> {
        // A location yields one WaveMapItem tagged "current_location" under "mapItems" with count
        // 1.
        return if (location != null) {
            val mapItems = listOf(WaveMapItem(
                    location,
                    delegate.context.getString(R.string.current_location),
                    null,
                    "current_location"))
            val response = EntityProcessorResponse(entity,
                    "mapItems",
                    mapItems,
                    1)
            d { "After processing: keyToAdd=mapItems valueToAdd=$mapItems" }
            // Next comes the no-location case where the route start is named explicitly. A
            // response with a null key and value lets the other entities carry the route instead
            // of failing. A "from" array that is empty also passes, since firstOrNull gives null.
            Single.just(response)
        } else if (intent == "get_route" && allEntities["from"] != null && allEntities["from"]?.firstOrNull()?.value != "current location" && allEntities["to"] != null) {
            // do nothing
            Single.just(EntityProcessorResponse(entity, null, null, 1))
        } else {
            // Every other case becomes an error carrying the localized hint to check location
            // access.
            val errorMessage = delegate.context.getString(R.string.i_dont_know_where_you_are_check_location_access)
            Single.error(NoCurrentLocationException(errorMessage))
        }
    }

}
