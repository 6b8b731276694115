/*
 * Retrofit interfaces for the outside services, one per service. Each method returns a Call that
 * the caller executes or enqueues. The paths have no leading slash, so they resolve against the
 * base URL of whichever Retrofit creates the interface.
 */
package at.altetor.wave.api

import at.altetor.wave.api.model.CityBikesServerResponse
import at.altetor.wave.api.model.OpenPlacesResponse
import at.altetor.wave.api.model.OzoneStation
import at.altetor.wave.api.model.VehiclesResponse
import at.altetor.wave.api.model.WienBotResponse
import at.altetor.wave.api.places.PlacesResponse
import at.altetor.wave.commons.Feedback
import at.altetor.wave.feature.public_transport.model.OgdRealtimeResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Ozone measurements of the Umweltbundesamt's stations. */
interface OzoneApi {
    @GET("ozon/stationen.json")
    fun getOzoneReport(): Call<List<OzoneStation>>
}

/** Google Places text search. */
interface PlacesApi {
    /**
     * location is a single string, "lat,lng" for Google; radius is in meters.
     */
    @GET("api/place/textsearch/json")
    fun getNearbyPlaces(@Query("query") query: String, @Query("location") location: String,
                        @Query("radius") radius: Int): Call<PlacesResponse>
}

/** Vienna's open-data places. */
interface OpenPlacesApi {
    /**
     * Unlike PlacesApi, latitude and longitude go as two separate query parameters.
     */
    @GET("search")
    fun searchOpenPlaces(@Query("q") query: String, @Query("lat") latitude: Double,
                         @Query("lng") longitude: Double, @Query("radius") radius: Int): Call<OpenPlacesResponse>
}

/** The citybik.es network of Vienna. */
interface CityBikesApi {
    @get:GET("networks/citybike-wien")
    val network: Call<CityBikesServerResponse>
}

/** The sco2t scooter fleet. */
interface VehiclesApi {
    /**
     * Like network, each read of vehicles yields a new Call.
     */
    @get:GET("vehicles.xml")
    val vehicles: Call<VehiclesResponse>
}

/** Wiener Linien realtime monitor. */
interface PublicTransportApi {
    /**
     * A list query repeats its key, so rbls [1, 2] becomes rbl=1&rbl=2. A null trafficInfo leaves
     * that parameter out.
     */
    @GET("monitor")
    fun getRealtimeMonitor(@Query("rbl") rbls: List<Int>, @Query("activateTrafficInfo") trafficInfo: String?,
                           @Query("sender") sender: String): Call<OgdRealtimeResponse>
}

/** The WienBot chat service. */
interface WienBotApi {
    @GET("query")
    fun query(@Query("q") text: String, @Query("inputType") inputType: String): Call<WienBotResponse>
}

/** The "Leopold" voice. */
interface TextToSpeechApi {
    /**
     * The audio comes back as a raw ResponseBody, with no converter applied.
     */
    @GET("tts/speak")
    fun getTextToSpeech(@Query("text") text: String): Call<ResponseBody>
}

/** The feedback service. */
interface FeedbackApi {
    /**
     * The Retrofit's converter serializes the Feedback object into the request body.
     */
    @POST("feedback")
    fun sendFeedback(@Body feedback: Feedback): Call<FeedbackResponse>
}

/**
 * Answer of the feedback call; message may be absent.
 */
data class FeedbackResponse(val success: Boolean, val message: String?)
