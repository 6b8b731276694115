/*
 * Holds one button's link and label, and either may be null.
 */
package at.altetor.wave.api.model

data class WienBotButton(
    val url: String?,
    val title: String?
)
