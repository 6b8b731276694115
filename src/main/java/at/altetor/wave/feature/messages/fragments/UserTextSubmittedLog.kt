package at.altetor.wave.feature.messages.fragments

/**
 * [MessagesFragment] - Action to log when the user submitted a text
 */
class UserTextSubmittedLog(
  private val text: CharSequence
) : () -> String {
  /**
   * The full submitted text is logged as given, through its toString.
   */
  override fun invoke() = "User submitted a new text: $text"
}
