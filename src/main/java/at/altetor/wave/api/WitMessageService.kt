/*
 * Sends a user's question to the Wit message endpoint, together with the fixed API version and the
 * input type.
 */
package at.altetor.wave.api

import at.altetor.wave.api.model.WitMessageResponse
import at.altetor.wave.commons.InputType
import retrofit2.Call

interface WitMessageService {
    fun sendMessage(q: String, input: InputType): Call<WitMessageResponse>
}

class WitMessageServiceImpl(private val api: WitRetrofitAPI) : WitMessageService {

    /**
     * An enum's toString gives its constant name, for example "VOICE".
     */
    override fun sendMessage(q: String, input: InputType) = api.message(VERSION, q, input.toString())

    companion object {
        /** The Wit API version the response format belongs to. */
        const val VERSION = "20170307"
    }
}
