/*
 * Loads a bundled JSON list of stations once into a companion-held array, turns each station's and
 * platform's line text into a list and attaches a Location, then answers realtime queries from it.
 * fetchRealtime turns a transport type into a line filter and passes it to filterStations, which
 * narrows by name, line and filter, sorts by distance and keeps at most three stations.
 * collectRbls gathers their platforms' rbl numbers, and requestRealtime sends them in one Retrofit
 * call. The station array is shared by every instance, so the first load fills it for all of them.
 * The request runs with execute(), so fetchRealtime blocks the calling thread.
 */
package at.altetor.wave.feature.public_transport

import android.content.Context
import android.location.Location
import at.altetor.wave.AppConfig
import at.altetor.wave.api.PublicTransportApi
import at.altetor.wave.api.proxy.ProxyInterceptor
import at.altetor.wave.commons.utils.StationDistanceComparator
import at.altetor.wave.commons.utils.createLocation
import at.altetor.wave.feature.public_transport.model.OgdRealtimeResponse
import at.altetor.wave.feature.public_transport.model.Station
import com.github.ajalt.timberkt.d
import com.github.ajalt.timberkt.w
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

class StationDataSource(private val context: Context) {

    companion object {
        /**
         * Shared by all instances and null until loadStations has run; getStations hands out this
         * same array.
         */
        private var stations: Array<Station>? = null
        private var baseUrl = "https://www.wienerlinien.at/ogd_realtime/"
        private var defaultFilter = ""

        fun getStations(): Array<Station>? {
            return stations
        }
    }

    /**
     * A load that leaves stations null is tried again on the next call.
     */
    fun ensureLoaded() {
        if (stations == null) {
            loadStations()
        }
    }

    fun loadStations() {
        val jsonStr = readAsset("wl.json")
        val moshi = Moshi.Builder().build()
        val adapter = moshi.adapter(Array<Station>::class.java)

        stations = adapter.fromJson(jsonStr)

        var platformCounter = 0
        stations?.forEach {
            // Both separators split, so "U1, U4" becomes ["U1", "", "U4"]; the empty piece comes
            // from the comma followed by a space.
            it.lines = it.relatedLines.split(*charArrayOf(' ', ','))
            it.location = createLocation(it.latitude, it.longitude)
            it.platforms?.forEach {
                it.lines = it.line.split(*charArrayOf(' ', ','))
                // Counted only for the debug log below.
                ++platformCounter
            }
        }

        d { "Parsed ${getStations()?.size} stations and $platformCounter platforms" }
    }

    /**
     * Reads a file from the assets folder and returns the content.
     *
     * @param filename name of the file.
     * @return string which contains all data from the file.
     */
    fun readAsset(filename: String): String? {
        try {
            val inputStream: InputStream = context.getAssets().open(filename)
            val size: Int = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            return String(buffer, Charset.forName("UTF-8"))
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Each non-null argument narrows the list in turn (names, then lines, then lineFilter), and a
     * null argument skips its step. Without a location, the first three stations in asset order
     * are returned. The lines!! calls depend on loadStations, which ensureLoaded guarantees.
     */
    fun filterStations(
            location: Location?,
            lines: List<String>?,
            names: List<String>?,
            lineFilter: String?): List<Station> {

        ensureLoaded()

        var filteredStations = stations!!.asList()

        // First filter out all stations not on our current path
        names?.let { pathStationsNames ->
            filteredStations = filteredStations.filter {
                pathStationsNames.contains(it.name)
            }
        }

        lines?.let { pathLines ->
            filteredStations = filteredStations.filter {
                // Is any of the lines of this station in our path?
                it.lines!!.intersect(pathLines).isNotEmpty()
            }
        }

        // Filter all stations that do not fit with the selected mode of transport
        lineFilter?.let {
            filteredStations =
                    filteredStations.filter {
                        it.lines!!.any {
                            // This is a substring test, so the filter "U" keeps any station with a
                            // line name containing that letter anywhere, e.g. "U6".
                            it.contains(lineFilter)
                        }
                    }
        }

        // Now sort remaining stations by distance to us
        location?.let {
            filteredStations = filteredStations.sortedWith(StationDistanceComparator(location))
        }

        // Returns fewer than three when the filters leave fewer.
        val allStations = filteredStations.take(3)
        allStations.forEach { d { "Got station ${it.name}" } }
        return allStations
    }

    /**
     * With a null line, every platform's rbl is taken; otherwise only platforms whose line list
     * holds that exact name. Numbers are appended in station order and are not deduplicated.
     */
    fun collectRbls(stations: List<Station>, line: String?): List<Int> {
        val allRbls = mutableListOf<Int>()
        stations.forEach { station ->
            if (line == null) {
                allRbls.addAll(station.platforms.map { platform -> platform.rbl })
            } else {
                station.platforms.filter { platform ->
                    platform.lines!!.contains(line)
                }.map { platform -> platform.rbl }.let {
                    allRbls.addAll(it)
                }
            }
        }
        return allRbls
    }

    fun fetchRealtime(location: Location?,
                      stationName: String?,
                      line: String?,
                      type: String?): OgdRealtimeResponse? {

        var defaultFilter: String? = null

        // Any type other than these three leaves the filter null, so filterStations skips
        // filtering by mode.
        when (type) {
            "bus" -> {
                defaultFilter = "A"
            }
            "metro" -> {
                defaultFilter = "U"
            }
            "train" -> {
                defaultFilter = "U"
            }
        }

        // Single values become one-element lists, so a null value keeps the matching filter off.
        val lines = line?.let { listOf(line) }
        val names = stationName?.let { listOf(stationName) }

        val stations = filterStations(location, lines, names, defaultFilter)
        // The same line also narrows platforms, so a station on U1 and U4 gives only its U1
        // platforms' rbls.
        val rbls = collectRbls(stations, line)

        if (rbls.isEmpty()) {
            d { "Got no RBLs for stations $stations and line $line" }
            // Returns null without making a network call.
            return null
        }

        return requestRealtime(rbls)
    }

    /**
     * Builds a new client and service on every call. ProxyInterceptor is added first, so the
     * logging interceptor sees each request as ProxyInterceptor leaves it.
     */
    private fun requestRealtime(rbls: List<Int>): OgdRealtimeResponse? {
        // Build our retrofit service
        val service = with(OkHttpClient.Builder()) {
            val requestLoggingInterceptor = HttpLoggingInterceptor()
            requestLoggingInterceptor.setLevel(AppConfig.getLogLevel())

            addInterceptor(ProxyInterceptor())
            addInterceptor(requestLoggingInterceptor)

            Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(this.build())
                    .build()
                    .create(PublicTransportApi::class.java)
        }

        return service
                .getRealtimeMonitor(rbls, null, defaultFilter)
                .execute().let { response ->
                    if (response.isSuccessful) {
                        // This return exits requestRealtime, not just the let. The body itself may
                        // be null. An IOException from execute() is not caught here and reaches
                        // the caller.
                        return response.body()
                    } else {
                        w {
                            "Error calling WL realtime API: $response"
                        }
                        return null
                    }
                }
    }

}
