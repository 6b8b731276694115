/*
 * One entry in a message response's wienbot list: an id and template, plus optional quick replies,
 * media and fallback ids.
 */
package at.altetor.wave.api.model

data class WienBotResponseEntry(
        val id: String,
        val template: String,
        val quickRepliesAdvanced: List<WienBotQuickReplyAdvanced>?,
        val media: WienBotMediaItem?,
        val mediaAdvanced: WienBotMediaAdvancedItem?,
        val fallbackFor: List<String>?
)
