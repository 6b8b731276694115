/*
 * Answers vienna_location entities with map items from an Open Places search service. On
 * subscription, it picks a search radius from the other recognised entities and falls back to a
 * fixed position when no location is given. It then runs a blocking HTTP query. A near-radius
 * query that finds nothing or fails is repeated once with the default radius. The resulting list,
 * or null, becomes the "mapItems" payload.
 */
package at.altetor.wave.feature.messages.location

import android.location.Location
import at.altetor.wave.AppConfig
import at.altetor.wave.api.OpenPlacesApi
import at.altetor.wave.api.model.Place
import at.altetor.wave.api.model.WitEntityValue
import at.altetor.wave.api.proxy.ProxyInterceptor
import at.altetor.wave.commons.Address
import at.altetor.wave.commons.WaveMapItem
import at.altetor.wave.commons.extensions.getFirstEntityValue
import at.altetor.wave.commons.extensions.hasEntityValue
import at.altetor.wave.feature.messages.answer.ResponseDelegate
import com.github.ajalt.timberkt.d
import com.github.ajalt.timberkt.w
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import rx.Single
import rx.SingleSubscriber

class OpenPlacesEntityProcessor(
    delegate: ResponseDelegate
) : BaseEntityProcessor(delegate) {

    /**
     * nearRadius is also the marker that allows queryOpenPlaces to retry with defaultRadius.
     */
    private val nearRadius = 600
    private val zoneRadius = 18 * 1000
    private val defaultRadius = 22 * 1000

    override val supportedNames: List<String>
        get() = listOf("vienna_location")

    override fun process(
        entity: WitEntityValue,
        allEntities: Map<String, Array<WitEntityValue>>,
        numberOfItems: Int,
        location: Location?,
        intent: String): Single<EntityProcessorResponse> {

        // The lookup, including the network call, runs synchronously on whichever thread
        // subscribes, so subscription has to happen off the Android main thread.
        return Single.create(object : Single.OnSubscribe<EntityProcessorResponse> {
            override fun call(subscriber: SingleSubscriber<in EntityProcessorResponse>) {
                subscriber.onSuccess(buildMapItems(entity, allEntities, numberOfItems, location, intent))
            }
        })
    }


    private fun buildMapItems(
        entity: WitEntityValue,
        entities: Map<String, Array<WitEntityValue>>,
        numberOfItems: Int,
        location: Location?,
        intent: String
    ): EntityProcessorResponse {
        // fixed fallback position when no location is known
        val currentLocation = location ?: Location("Wave").apply {
            latitude = 48.208174
            longitude = 16.373819
        }

        // The radius is picked from the real location argument rather than the fallback, so a
        // missing location never sets the near radius through the location rule.
        val radius = pickRadius(entities, location)
        val placesResponse = findPlaces(currentLocation, radius, entity.value, numberOfItems)

        // placesResponse is null when the request failed and either no retry ran or the retry
        // failed too.
        return EntityProcessorResponse(entity, "mapItems", placesResponse, numberOfItems)
    }

    private fun pickRadius(entities: Map<String, Array<WitEntityValue>>,
        location: Location?) : Int {

        // Order matters: both near rules run before the zone check, and neither narrows when "all"
        // is present.
        var radius = defaultRadius
        val isSearchModifierAllExists = entities.hasEntityValue("all", "search_modifier")
        val isSearchModifierNearExists = entities.containsKey("search_modifier_near")
        if (isSearchModifierAllExists == false && isSearchModifierNearExists) {
            radius = nearRadius
        }

        // Any known location narrows the search unless a count or all modifier was given, even
        // without search_modifier_near.
        if (!isSearchModifierAllExists && !entities.hasEntityValue("count", "search_modifier")
            && location != null)
        {
            radius = nearRadius
        }

        // The zone radius only replaces the near radius. Example: near present, no all or count,
        // location "kurzparkzonen" gives 22000, then 600, then 18000; with all present it stays
        // 22000.
        if (radius == nearRadius && entities.getFirstEntityValue("location") == "kurzparkzonen") {
            radius = zoneRadius
        }

        return radius
    }

    private fun findPlaces(
        location: Location, radius: Int, query: String, numberOfItems: Int) :List<WaveMapItem>? {
        // The retry flag is true only when the near radius was picked, so it is the only case
        // where a widened retry can happen.
        return queryOpenPlaces(query, location.latitude, location.longitude, radius, (radius == nearRadius))
    }

    private fun queryOpenPlaces(
        query: String,
        latitude: Double,
        longitude: Double,
        radius: Int,
        useDefaultIfZERO: Boolean) : List<WaveMapItem>?
    {

        var items: MutableList<WaveMapItem>? = null
        // A new client and Retrofit instance are built on every call, the retry included.
        val okhttpBuilder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)

        val logInterceptor = HttpLoggingInterceptor()
        logInterceptor.level = AppConfig.getLogLevel()
        // Application interceptors run in the order added, so the logger sees the request after
        // ProxyInterceptor has handled it.
        okhttpBuilder.addInterceptor(ProxyInterceptor())
        okhttpBuilder.addInterceptor(logInterceptor)

        val okhttp = okhttpBuilder.build()

        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl("https://places-api.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(okhttp)
            .build()

        val api: OpenPlacesApi = retrofit.create(OpenPlacesApi::class.java)
        // execute() blocks until a reply arrives, and an I/O failure throws instead of producing
        // an unsuccessful response.
        val response = api.searchOpenPlaces(query, latitude, longitude, radius).execute()

        // items stays null on an unsuccessful reply, which the retry checks below tell apart from
        // an empty list.
        if (response.isSuccessful) {
            val body = response.body()
            items = mutableListOf()
            for (place: Place in body!!.results) {
                val placeLocation = Location("Wave")
                // A non-empty caption is shown as the address, while formatted_address (blank if
                // absent) still fills formattedAddress and the parsed Address.
                val formattedAddress: String = place.formatted_address ?: ""
                placeLocation.latitude = place.geometry.location.lat
                placeLocation.longitude = place.geometry.location.lng
                val address: String =
                    if (!place.caption.isNullOrEmpty()) place.caption else formattedAddress

                val item = WaveMapItem(
                    placeLocation, place.name, address,
                    null, null, null, false,
                    if (place.geometry_geojson != null) place.geometry_geojson.toString() else null,
                place.color,
                )
                item.formattedAddress = formattedAddress
                item.address = Address.parse(formattedAddress)
                items.add(item)

                d {
                    "Got place from Open Places API: " + placeLocation +
                            " lat=" + placeLocation.latitude +
                            " lng=" + placeLocation.longitude +
                            " address=" + formattedAddress
                }
            }
        } else {
            w {
                "Error calling Open Places API: " + response
            }
        }

        // nothing found nearby: retry once with the default radius
        val finalItems = items
        // Both retries pass defaultRadius and false, so the recursion stops after one level.
        if (finalItems != null && finalItems.isEmpty() && radius == nearRadius && useDefaultIfZERO) {
            return queryOpenPlaces(query, latitude, longitude, defaultRadius, false)
        }

        // request failed: retry once with the default radius
        if (finalItems == null && radius == nearRadius && useDefaultIfZERO) {
            return queryOpenPlaces(query, latitude, longitude, defaultRadius, false)
        }

        return items
    }
}
