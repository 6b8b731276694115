package at.altetor.wave.feature.messages

/*
 * Provides an error text (in a human readable format) for the user, and optionally a link text and
 * a uri to a website/url to help the user.
 */
internal data class UserErrorMessage(
        val message: String,
        val linkUri: String?,
        val linkText: String?
)
