/*
 * Describes one media item; type is required, while url and name default to null.
 */
package at.altetor.wave.api.model

data class WienBotMediaItem(
    val url: String? = null,
    val type: String,
    val name: String? = null
)
