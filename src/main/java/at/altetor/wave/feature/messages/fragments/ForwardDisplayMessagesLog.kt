package at.altetor.wave.feature.messages.fragments

/**
 * [MessagesFragment] - Action to log when display messages are forwarded
 */
class ForwardDisplayMessagesLog(
  private val messages: List<*>?
) : () -> String {
  /**
   * The whole list prints through toString, and a null list prints as "null".
   */
  override fun invoke() = "Forward display message from backend: $messages"
}
