/*
 * Answers scooter entities with the vehicles from the sco2t XML feed that are nearest to a
 * location, as map items under "mapItems". process first makes sure there is a location. If none
 * is given, it asks the delegate for one and chains fetchVehicles onto that Single; otherwise it
 * defers fetchVehicles until subscription. fetchVehicles downloads the whole vehicle list and
 * turns each entry into a Scooter. It then sorts them by distance when a location is present,
 * keeps the first few and wraps them in an EntityProcessorResponse. If the server replies with a
 * failure status, it returns an error Single instead.
 */
package at.altetor.wave.feature.messages.location

import android.location.Location
import at.altetor.wave.AppConfig
import at.altetor.wave.api.VehiclesApi
import at.altetor.wave.api.model.WitEntityValue
import at.altetor.wave.api.proxy.ProxyInterceptor
import at.altetor.wave.commons.Scooter
import at.altetor.wave.commons.WaveMapItem
import at.altetor.wave.commons.errors.Sco2tNotFoundException
import at.altetor.wave.commons.utils.DistanceComparator
import at.altetor.wave.feature.messages.answer.ResponseDelegate
import at.gv.wien.wienbot.R
import com.github.ajalt.timberkt.d
import com.github.ajalt.timberkt.w
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.simplexml.SimpleXmlConverterFactory
import rx.Single

class ScootProcessor(delegate: ResponseDelegate) : BaseEntityProcessor(delegate) {

    override val supportedNames get() = listOf("scoot", "sco2t")

    override fun process(
            entity: WitEntityValue,
            allEntities: Map<String, Array<WitEntityValue>>,
            preferredNumberOfItems: Int,
            location: Location?,
            intent: String
    ): Single<EntityProcessorResponse> {

        if (location == null) {
            // flatMap runs fetchVehicles only after the delegate emits a location. An error from
            // requestLocation passes straight through to the subscriber.
            return delegate.requestLocation().flatMap { nearLocation ->
                d { "Got location: $nearLocation" }
                fetchVehicles(entity, nearLocation, preferredNumberOfItems)
            }
        }
        d { "Got nearLocation: $location" }
        // defer holds back the blocking request until subscription, instead of running it while
        // process builds the Single.
        return Single.defer { fetchVehicles(entity, location, preferredNumberOfItems) }
    }

    fun fetchVehicles(
            entity: WitEntityValue,
            location: Location?,
            preferredNumberOfItems: Int
    ): Single<EntityProcessorResponse> {
        // A negative value means no preference and becomes three. Zero stays zero, so take returns
        // an empty list.
        val numberOfItems = if (preferredNumberOfItems < 0) 3 else preferredNumberOfItems

        val clientBuilder = OkHttpClient.Builder()
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.setLevel(AppConfig.getLogLevel())
        clientBuilder.addInterceptor(ProxyInterceptor())
        clientBuilder.addInterceptor(httpLoggingInterceptor)
        val client = clientBuilder.build()
        val retrofit = Retrofit.Builder()
                .baseUrl("https://sco2t.com/xml/")
                .client(client)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build()

        val service = retrofit.create(VehiclesApi::class.java)
        val call = service.vehicles
        // This request runs as soon as fetchVehicles is called, on the caller's thread, before the
        // Single is returned. process calls it on subscription, so IO errors give an error Single.
        val response = call.execute()

        if (response.isSuccessful) {
            val sscResponse = response.body()!!
            val allVehicles = sscResponse.vehicles

            val scooters: MutableList<Scooter> = mutableListOf()
            for (vehicle in allVehicles) {
                val scooter = Scooter(vehicle.licensePlate,
                        vehicle.lat, vehicle.lng)
                // A vehicle without an address gets an empty label.
                scooter.label = vehicle.addressString ?: ""
                scooter.fuelPercent = vehicle.fuelStatus
                scooters.add(scooter)
            }
            /* Sort the scooters by distance */
            val sortedByNearBy = if(location!=null)scooters.sortedWith(DistanceComparator(location)) else scooters
            val nearBy = sortedByNearBy.take(numberOfItems)
            val valueToAdd: MutableList<WaveMapItem> = mutableListOf()

            for (scooter in nearBy) {
                val mapItem = WaveMapItem(
                        scooter.location,
                        scooter.name,
                        scooter.subString(),
                        scooter.icon,
                        null,
                        scooter.label,
                        false
                )
                valueToAdd.add(mapItem)
            }

            val keyToAdd = "mapItems"

            // The response reports the adjusted count, not the raw preference.
            val entityResponse = EntityProcessorResponse(entity, keyToAdd, valueToAdd, numberOfItems)
            d { "After processing sco2t: keyToAdd='$keyToAdd' valueToAdd=$valueToAdd" }
            return Single.just(entityResponse)
        } else {
            w { "Error calling sco2t API: $response" }
            // The user-facing message comes from a string resource filled with the HTTP status
            // message and code.
            val errorMessage = delegate.context.getString(R.string.could_not_talk_to_sco2t_server, response.message(), response.code())
            return Single.error(Sco2tNotFoundException(errorMessage))

        }
    }
}
