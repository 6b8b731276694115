/*
 * Card payload tagged "genericCard" with an optional title, subtitle, image URL and buttons.
 */
package at.altetor.wave.commons

import at.altetor.wave.api.model.WienBotButton

class GenericCardContent(val buttons: List<WienBotButton>?, val title: String?, val subTitle: String?, val imageUrl: String?) : MessageContent("genericCard")
