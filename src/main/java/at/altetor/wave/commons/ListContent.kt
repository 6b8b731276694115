/*
 * Payload tagged "list": items plus an optional button title and URL.
 */
package at.altetor.wave.commons

import at.altetor.wave.api.model.WienBotListItem

class ListContent(val items: List<WienBotListItem>, val buttonTitle: String?, val buttonUrl: String?): MessageContent("list")
