/*
 * Reports the reservationType of a quick reply; a value that is not a WienBotQuickReplyAdvanced
 * makes the cast throw.
 */
package at.altetor.wave.feature.messages.fragments

import at.altetor.wave.api.model.WienBotQuickReplyAdvanced

internal class UnknownReservationTypeLabel(private val quickReply: Any) : () -> String
{
    override fun invoke(): String = "Unknown quick reply reservationType ${(quickReply as WienBotQuickReplyAdvanced).reservationType}"
}
