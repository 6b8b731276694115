package at.altetor.wave.feature.messages.fragments

/**
 * [MessagesFragment] - Fixed text logged when the display message subscription fails.
 */
internal object ErrorLogMessage : () -> String {
    override fun invoke() = "Error in MessagesFragment subscription"
}
