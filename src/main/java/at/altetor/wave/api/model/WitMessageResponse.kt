/*
 * A parsed message: its id, its text and its outcomes. It also carries optional extra quick
 * replies, optional wienbot entries and a mutable input type.
 */
package at.altetor.wave.api.model

import at.altetor.wave.commons.InputType

open class WitMessageResponse(
        val msg_id: String,
        val _text: String,
        val outcomes: List<WitOutcomeResponse>,
        val additionalQuickReplies: List<WienBotQuickReplyAdvanced>?,
        var inputType: InputType?,
        val wienbot: List<WienBotResponseEntry>?
) {
    /**
     * This reads index 0 directly, so it throws on an empty outcomes list.
     */
    val firstOutcome: WitOutcomeResponse
        get() = outcomes[0]

    override fun toString(): String {
        return "WitMessageResponse: $msg_id (Outcomes: $outcomes)"
    }
}
