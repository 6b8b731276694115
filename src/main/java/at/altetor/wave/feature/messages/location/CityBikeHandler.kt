/*
 * Answers a "citybike" entity with nearby bike-share stations: at most three, or at most twenty
 * when a "search_modifier" entity says "all". process takes the given location, or asks the
 * delegate for one when it is null, and then hands it to fetchCityBikes. fetchCityBikes builds a
 * Retrofit client, calls the stations endpoint synchronously and passes the stations to
 * filterBikes. filterBikes keeps stations with free bikes, or with free boxes when the first
 * "citybike_feature" value is "freeBox". It then limits them to a square around the location and
 * sorts them by distance. A failed HTTP response becomes a CitybikeNotFoundException error.
 */
package at.altetor.wave.feature.messages.location

import android.location.Location
import at.altetor.wave.AppConfig
import at.altetor.wave.api.CityBikesApi
import at.altetor.wave.api.model.WitEntityValue
import at.altetor.wave.api.proxy.ProxyInterceptor
import at.altetor.wave.commons.CityBike
import at.altetor.wave.commons.errors.CitybikeNotFoundException
import at.altetor.wave.commons.utils.DistanceComparator
import at.altetor.wave.feature.messages.answer.ResponseDelegate
import com.github.ajalt.timberkt.d
import com.github.ajalt.timberkt.w
import rx.Single
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class CityBikeHandler(delegate: ResponseDelegate) : BaseEntityProcessor(delegate) {

    override val supportedNames = listOf("citybike")

    override fun process(
            entity: WitEntityValue,
            allEntities: Map<String, Array<WitEntityValue>>,
            numberOfItems: Int,
            nearLocation: Location?,
            intent: String
    ): Single<EntityProcessorResponse> =
            nearLocation?.let {
                d { "Got nearLocation: $it" }
                // Single.defer delays the blocking HTTP call until subscription, so process itself
                // does no network work.
                Single.defer { fetchCityBikes(entity, allEntities, it, numberOfItems) }
            } ?:
            delegate.requestLocation()
                    .flatMap { location ->
                        d { "Got location: $location" }
                        // Without a given location, the fetch runs only after the delegate's
                        // location Single emits; an error from it skips the fetch.
                        fetchCityBikes(entity, allEntities, location, numberOfItems)
                    }

    fun fetchCityBikes(entity: WitEntityValue, allEntities: Map<String, Array<WitEntityValue>>, location: Location?, numberOfItems: Int): Single<EntityProcessorResponse> {
        val httpClient = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = AppConfig.getLogLevel()

        // Take care to proguard or remove the interceptor in release versions!!
        httpClient.addInterceptor(ProxyInterceptor())
        httpClient.addInterceptor(loggingInterceptor)
        val client = httpClient.build()
        val cityBikesApi = Retrofit.Builder()
                .baseUrl("https://api.citybik.es/v2/")
                .addConverterFactory(MoshiConverterFactory.create())
                .client(client)
                .build()
                .create(CityBikesApi::class.java)

        // execute() blocks the subscribing thread until the server answers.
        val callSync = cityBikesApi.network.execute()
        return if (callSync.isSuccessful) {
            // The !! throws if a successful response carries no body.
            val cityBikesServerResponse = callSync.body()!!
            val allStations = cityBikesServerResponse.network.stations

            // The radius is half the side of a square, in degrees, around the location. The second
            // pass uses 0.03, about 3.3 times wider. Without a location, no area filter applies,
            // so both passes give the same list.
            var allBikes = filterBikes(0.0091, location, allEntities, allStations)
            // Widen the search area if nothing was found nearby
            if (allBikes.isEmpty()) {
                allBikes = filterBikes(0.03, location, allEntities, allStations)
            }

            // The count is always 3, even when the "all" modifier returned up to twenty stations.
            val response = EntityProcessorResponse(entity,
                    "locationItems",
                    allBikes,
                    3)
            d { "After processing citybike: keyToAdd='locationItems' valueToAdd=$allBikes" }
            Single.just(response)
        } else {
            w { "Error calling WL realtime API: $callSync" }

            // The text carries the HTTP reason and status code, e.g. "(503)" at the end.
            val errorMessage = "Der City Bikes Server antwortet mir nicht: ${callSync.message()} (${callSync.code()})"
            Single.error(CitybikeNotFoundException(errorMessage))
        }
    }

    /**
     * maxItems is never overridden here, so the default of 3 applies unless "all" raises it.
     */
    private fun filterBikes(radius: Double, location: Location?, allEntities: Map<String, Array<WitEntityValue>>, allBikes: List<CityBike>, maxItems: Int = 3): List<CityBike> {
        var bikes = allBikes
        var amount = maxItems

        // Only the first value counts; a present but empty array makes first() throw
        // NoSuchElementException.
        if (null == allEntities.get("citybike_feature") || allEntities.get("citybike_feature")!!.first().value != "freeBox") {
            bikes = bikes.filter { it.freeBikes > 0 }
        } else {
            bikes = bikes.filter { it.freeBoxes > 0 }
        }

        location?.let {
            bikes = bikes
                    .filter {
                        // The bounds are strict. For latitude 48.2 and radius 0.0091, only
                        // stations strictly between 48.1909 and 48.2091 remain, and the same rule
                        // applies to longitude.
                        it.latitude > location.latitude - radius && it.latitude < location.latitude + radius &&
                        it.longitude > location.longitude - radius && it.longitude < location.longitude + radius
                    }
                    .sortedWith(DistanceComparator(location))
        }

        // Any other first value, or no "search_modifier" entity at all, keeps the limit at
        // maxItems.
        if (null != allEntities.get("search_modifier") && allEntities.get("search_modifier")!!.first().value == "all") {
            amount = 20
        }

        // take returns fewer stations, or none, when fewer pass the filters.
        return bikes.take(amount)
    }
}
