/*
 * Wraps the entries read from the wienbot field of a reply.
 */
package at.altetor.wave.api.model

class WienBotResponse(
    val wienbot: List<WienBotResponseEntry>
)
