/*
 * Resolves a location entity into nearby places from the Places nearby search and returns them as
 * map items under the key "mapItems". process wraps resolveNearby in a Single, so the blocking
 * network work starts only on subscription and runs on the subscriber's thread. resolveNearby
 * picks a search origin and radius. searchNearby runs a first query and, if no result falls inside
 * the bounding box checked by isInAustria, runs a second query with ", Österreich" appended.
 * queryPlaces turns each API result into a WaveMapItem. Nothing is kept between calls, and every
 * query builds its own HTTP client.
 */
package at.altetor.wave.feature.messages.location

import android.location.Location
import at.altetor.wave.AppConfig
import at.altetor.wave.api.PlacesApi
import at.altetor.wave.api.model.WitEntityValue
import at.altetor.wave.api.proxy.ProxyInterceptor
import at.altetor.wave.commons.Address
import at.altetor.wave.commons.WaveMapItem
import at.altetor.wave.feature.messages.answer.ResponseDelegate
import com.github.ajalt.timberkt.d
import com.github.ajalt.timberkt.w
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import rx.Single

class GooglePlacesProcessor(delegate: ResponseDelegate) : BaseEntityProcessor(delegate) {

    override val supportedNames get() = listOf("location")
    override val description get() = "location"

    override fun process(
            entity: WitEntityValue,
            allEntities: Map<String, Array<WitEntityValue>>,
            preferredNumberOfItems: Int,
            location: Location?,
            intent: String
    ): Single<EntityProcessorResponse> {
        // Nothing is computed until subscription, and onSuccess may carry a null item list when
        // both queries fail.
        return Single.create(Single.OnSubscribe<EntityProcessorResponse> { e ->
            e.onSuccess(resolveNearby(entity, allEntities, preferredNumberOfItems, location, intent))
        })
    }

    /**
     * Get something nearby.
     */
    private fun resolveNearby(
            entity: WitEntityValue,
            allEntities: Map<String, Array<WitEntityValue>>,
            preferredNumberOfItems: Int,
            location: Location?,
            intent: String
    ): EntityProcessorResponse {
        // Without a device location, the search is centred on a fixed fallback coordinate.
        val nearByLocation = location ?: Location("Wave").apply {
            latitude = 48.208174
            longitude = 16.373819
        }
        // A negative count means no preference and is treated as one item. The radius in metres
        // follows from it: -1 gives 1 item and 500, while 3 gives 18000.
        val numberOfItems = if (preferredNumberOfItems < 0) 1 else preferredNumberOfItems
        val range = if (numberOfItems == 1) {
            /* For one station search a smaller radius around the location */
            500
        } else {
            /* For multiple stations search a larger radius around the location */
            18000
        }

        val keyToAdd = "mapItems"
        val valueToAdd: List<WaveMapItem>? = searchNearby(
                location = nearByLocation,
                radius = range,
                query = entity.value,
                count = preferredNumberOfItems
        )

        // The caller's preferredNumberOfItems is passed on here, not the adjusted numberOfItems.
        return EntityProcessorResponse(entity, keyToAdd, valueToAdd, preferredNumberOfItems)
    }

    private fun searchNearby(
            location: Location,
            radius: Int,
            query: String,
            count: Int
    ): List<WaveMapItem>? {

        var allResults = queryPlaces(
                query = query,
                lat = location.latitude,
                lng = location.longitude,
                radius = radius,
        )
        // A null result from a failed call and an empty list both count as not in Austria, so
        // either one triggers the second query. The second result is returned even when it is null
        // or empty.
        if (allResults?.isInAustria() == true) {
            d { "------- Contains Austrian marker" }
        } else {
            d { "+++++++ Doesn't contain Austrian marker" }
            allResults = queryPlaces(
                    query = query + ", Österreich",
                    lat = location.latitude,
                    lng = location.longitude,
                    radius = radius,
            )
        }
        return allResults
    }

    /**
     * Query the Places API via Retrofit.
     */
    private fun queryPlaces(
            query: String,
            lat: Double,
            lng: Double,
            radius: Int
    ): List<WaveMapItem>? {
        /* Create a client */
        val clientBuilder = OkHttpClient.Builder()
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.setLevel(AppConfig.getLogLevel())
        // OkHttp runs application interceptors in the order they are added, so the logger sees the
        // request as ProxyInterceptor passes it on.
        clientBuilder.addInterceptor(ProxyInterceptor())
        clientBuilder.addInterceptor(httpLoggingInterceptor)
        val client = clientBuilder.build()

        /* Create an API instance */
        val retrofit = Retrofit.Builder()
                .baseUrl("https://maps.googleapis.com/maps/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()

        val service = retrofit.create(PlacesApi::class.java)
        // The location is sent as one "lat,lng" string, for example "1.5,2.25".
        val call = service.getNearbyPlaces(
                query = query,
                location = "" + lat + "," + lng,
                radius = radius
        )
        // execute blocks the current thread until the response arrives.
        val response = call.execute()
        // A non-2xx reply is logged and gives null rather than an exception.
        if (response.isSuccessful) {
            val placesResponse = response.body()
            val items: MutableList<WaveMapItem> = mutableListOf()
            for (result in placesResponse!!.results) {
                val name = result.name
                val location = Location("Wave")
                val formattedAddress = result.formattedAddress
                location.latitude = result.geometry.location.lat.toDouble()
                location.longitude = result.geometry.location.lng.toDouble()
                val item = WaveMapItem(
                        location,
                        name,
                        formattedAddress,
                        null
                )
                item.formattedAddress = formattedAddress
                // The address is parsed from the same formatted string that is stored alongside
                // it.
                item.address = Address.FACTORY.parse(formattedAddress)
                items.add(item)

                d {
                    "Got place from Google API: $location lat=" + location.latitude + " lng=" + location.longitude + " address=" + formattedAddress
                }
            }

            return items
        } else {
            w { "Error calling Google PLacs API: $response" }
        }
        return null
    }

    /**
     * Check if one or more of the map items are in Austria.

     * @return True if in Austria
     */
    private fun List<WaveMapItem>.isInAustria(): Boolean {
        // The four bounds form a rectangle of latitude and longitude, with inclusive edges. One
        // item inside it is enough to return true, and items without a location are skipped.
        val AT_MIN_LAT = 46.333641
        val AT_MAX_LAT = 48.967584
        val AT_MIN_LON = 8.949872
        val AT_MAX_LON = 17.200604
        for (mapItem in this) {
            val loc = mapItem.location
            if (loc != null
                    && loc.latitude >= AT_MIN_LAT
                    && loc.latitude <= AT_MAX_LAT
                    && loc.longitude >= AT_MIN_LON
                    && loc.longitude <= AT_MAX_LON) return true

        }
        return false
    }
}
