/*
 * Answers a car2go entity with the vehicles nearest to the user as map items. process obtains a
 * location, asking the delegate for one when none is given. fetchNearbyVehicles then downloads and
 * parses the vehicle placemarks, sorts them by distance and keeps the first few. The result is
 * filed under the mapItems key for the original entity.
 */
package at.altetor.wave.feature.messages.location

import android.location.Location
import at.altetor.wave.AppConfig
import at.altetor.wave.api.model.WitEntityValue
import at.altetor.wave.api.proxy.ProxyInterceptor
import at.altetor.wave.commons.WaveMapItem
import at.altetor.wave.commons.extensions.toLocation
import at.altetor.wave.commons.utils.kml.KmlPlacemarkParser
import at.altetor.wave.feature.messages.answer.ResponseDelegate
import com.github.ajalt.timberkt.d
import com.google.maps.android.kml.KmlPlacemark
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import org.xmlpull.v1.XmlPullParserFactory
import rx.Single
import java.util.Comparator

class Car2GoEntityProcessor(delegate: ResponseDelegate) : BaseEntityProcessor(delegate) {

    override val supportedNames = listOf("car2go")

    override fun process(entity: WitEntityValue, allEntities: Map<String, Array<WitEntityValue>>, numberOfItems: Int, location: Location?, intent: String): Single<EntityProcessorResponse> {

        if (location == null) {

            // Without a location, the fetch waits for the delegate's location and runs once it
            // arrives. With one, defer postpones the blocking fetch until subscription instead of
            // running it inside process.
            return delegate.requestLocation().flatMap {

                d { "Got location: $it" }

                fetchNearbyVehicles(entity, it, numberOfItems)
            }

        } else {
            d { "Got nearLocation: $location" }
            return Single.defer { fetchNearbyVehicles(entity, location, numberOfItems) }
        }
    }

    fun fetchNearbyVehicles(entity: WitEntityValue, location: Location?, requestedCount: Int): Single<EntityProcessorResponse> {

        // Negative counts fall back to 3, while zero is kept and yields an empty list. The
        // response carries this count, not the list size: 5 requested with 2 vehicles found gives
        // 2 items and count 5.
        val count = if (requestedCount >= 0) requestedCount else 3

        val map = run {
            // Runs blocking when this method is called, which process does on subscription. It
            // fetches the whole vehicle list for Wien and parses it as KML, then closes the body.
            val vehicleStream = OkHttpClient.Builder()
                    .apply {

                        val loggingInterceptor = HttpLoggingInterceptor()
                        loggingInterceptor.level = AppConfig.getLogLevel()
                        addInterceptor(ProxyInterceptor())
                        addInterceptor(loggingInterceptor)
                    }
                    .build()
                    .newCall(Request.Builder()
                            .url("https://www.car2go.com/api/v2.1/vehicles?loc=Wien&oauth_consumer_key=YOUR_CONSUMER_KEY")
                            .build())
                    .execute()
                    .body()!!
                    .byteStream()

            // A null encoding lets the parser detect it from the stream.
            val parser = XmlPullParserFactory.newInstance().newPullParser()
            parser.setInput(vehicleStream, null)

            val kmlParser = KmlPlacemarkParser(parser)
            vehicleStream.use { kmlParser.parse() }

            kmlParser.placemarkMap


        }

        val list = run {

            // Only the placemark keys are used. sortedWith is stable, so when location is null
            // every comparison returns 0 and the map's key order is kept.
            val output = map.keys.sortedWith(DistanceComparator(location))

            output.take(count).map {
                // Line-break tags in descriptions become " - " so the text reads on one line.
                val description = it.getProperty("description").replace("<br/>", " - ")
                WaveMapItem(it.toLocation(), it.getProperty("name"), description, "car2go")

            }
        }


        val ep = EntityProcessorResponse(entity, "mapItems", list, count)

        d { "After processing car2go: keyToAdd='mapItems' valueToAdd=$list" }
        return Single.just(ep)
    }


    /**
     * Orders placemarks by straight-line distance in metres from the location, nearest first. With
     * no location, all pairs compare equal.
     */
    private class DistanceComparator(private val location: Location?) : Comparator<KmlPlacemark> {

        override fun compare(lhs: KmlPlacemark, rhs: KmlPlacemark): Int {

            val distance1 = location?.distanceTo(lhs.toLocation())
            val distance2 = location?.distanceTo(rhs.toLocation())

            return if (distance1 != null && distance2 != null) distance1.compareTo(distance2) else 0

        }
    }

}
