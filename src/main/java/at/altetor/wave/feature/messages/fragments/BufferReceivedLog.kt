/*
 * Builds a debug message naming a received byte buffer, or null.
 */
package at.altetor.wave.feature.messages.fragments

class BufferReceivedLog(
  private val buffer: ByteArray?
) : () -> String {
  override fun invoke() = "onBufferReceived: $buffer"
}
