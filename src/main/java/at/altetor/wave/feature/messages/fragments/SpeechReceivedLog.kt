/*
 * Debug message naming a received speech input stream, which may be null.
 */
package at.altetor.wave.feature.messages.fragments

import java.io.InputStream

class SpeechReceivedLog(
  private val stream: InputStream?
) : () -> String {
  override fun invoke() = "speech received: $stream"
}
