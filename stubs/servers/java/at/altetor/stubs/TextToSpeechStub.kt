/*
 * Stand-in for the Leopold voice of www.wien.gv.at (TextToSpeechApi, GET tts/speak?text=...): answers
 * a playable WAV (8 kHz, 8 bit, mono) of silence whose length follows the text, about 60 ms a character.
 */
package at.altetor.stubs

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

object TextToSpeechStub {
    private const val RATE = 8000

    fun answer(request: StubRequest): StubResponse {
        val text = request.param("text")
        if (request.path != "/tts/speak" || text.isNullOrBlank()) return StubResponse(400, mapOf("error" to "text missing"))
        val samples = text.length * RATE * 60 / 1000
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).apply {
            writeBytes("RIFF"); writeInt(Integer.reverseBytes(36 + samples)); writeBytes("WAVEfmt ")
            writeInt(Integer.reverseBytes(16)); writeShort(0x0100); writeShort(0x0100) // PCM, mono
            writeInt(Integer.reverseBytes(RATE)); writeInt(Integer.reverseBytes(RATE)); writeShort(0x0100); writeShort(0x0800) // byte rate, block 1, 8 bit
            writeBytes("data"); writeInt(Integer.reverseBytes(samples))
            write(ByteArray(samples) { 0x80.toByte() })
        }
        return StubResponse(200, bytes.toByteArray(), "audio/wav")
    }
}
