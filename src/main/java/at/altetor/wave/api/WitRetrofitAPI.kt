/*
 * The version, the text and the input type all go as query parameters of one GET message call.
 */
package at.altetor.wave.api

import at.altetor.wave.api.model.WitMessageResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The NLU (Wit) message endpoint.
 */
interface WitRetrofitAPI {
    @GET("message")
    fun message(@Query("v") version: String, @Query("q") q: String, @Query("inputType") inputType: String): Call<WitMessageResponse>
}
