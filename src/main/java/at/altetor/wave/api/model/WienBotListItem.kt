/*
 * One list entry, in which only title can never be null.
 */
package at.altetor.wave.api.model

data class WienBotListItem(
    val subTitle: String?,
    val link: String?,
    val title: String,
    val caption: String?
)
