/*
 * Holds quick-reply options tagged "quickReply"; positionClicked stays -1 until it is assigned.
 */
package at.altetor.wave.commons

import at.altetor.wave.api.model.WienBotQuickReplyAdvanced

class QuickReplyEvent(
        val list: List<WienBotQuickReplyAdvanced>,
        var positionClicked: Int = -1
) : MessageContent("quickReply")
