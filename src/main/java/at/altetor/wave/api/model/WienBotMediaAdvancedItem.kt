/*
 * Groups a card's titles, image, list items and buttons; moreLink and type default to null when
 * left out.
 */
package at.altetor.wave.api.model

data class WienBotMediaAdvancedItem(
    val moreLink: String? = null,
    val moreLinkTitle: String?,
    val type: String? = null,
    val items: List<WienBotListItem>?,
    val buttons: List<WienBotButton>?,
    val title: String?,
    val subTitle: String?,
    val imageURL: String?
)
