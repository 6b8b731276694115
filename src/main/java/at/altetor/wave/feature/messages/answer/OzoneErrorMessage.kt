/*
 * Lazily formats a warning for a failed ozone API call, embedding the Retrofit response's string
 * form.
 */
package at.altetor.wave.feature.messages.answer

import retrofit2.Response

internal class OzoneErrorMessage(val response: Response<*>) : () -> String {
    override fun invoke(): String {
        return describeError()
    }

    fun describeError(): String {
        return "Error calling ozone values API: ${response}"
    }

}
