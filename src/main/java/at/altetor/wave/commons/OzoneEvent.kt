/*
 * Message content carrying one integer value, tagged "ozone" for MessageContent.
 */
package at.altetor.wave.commons

class OzoneEvent(
        val value: Int
) : MessageContent("ozone")
