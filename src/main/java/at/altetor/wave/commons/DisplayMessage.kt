/*
 * Models one chat entry for a list adapter; byWave, pendingQuickReply and the type string of the
 * attached MessageContent together choose its viewType.
 */
package at.altetor.wave.commons

import android.graphics.Bitmap
import at.altetor.wave.commons.adapter.ViewTypeItem
import java.util.Date

class DisplayMessage(val byWave: Boolean, var message: String?) : ViewTypeItem {
    private val createdAt = Date()

    var image: Bitmap? = null
    var content: MessageContent? = null
    var bubbleOptions: AdditionalBubbleOptions? = null
    var pendingQuickReply: Boolean = false

    constructor(byWave: Boolean) : this(byWave, null)
    constructor(byWave: Boolean, content: MessageContent) : this(byWave, null) {
        this.content = content
    }

    /**
     * Non-Wave messages always give 2. With pendingQuickReply set, quickReply content gives 8 and
     * anything else gives 7, such as a pending map message. Null or unknown types give 1.
     */
    override val viewType: Int
        get() = if (byWave) {
            if (pendingQuickReply) {
                if(content?.type == "quickReply") 8 else 7
            } else {
                when (content?.type) {
                    "ozone" -> 6
                    "wann" -> 5
                    "publicRoute" -> 4
                    "map" -> 3
                    "image" -> 7
                    "link" -> 9
                    "list" -> 10
                    "quickReply" -> 8
                    "genericCard" -> 11
                    else -> 1
                }
            }
        } else 2

    /**
     * Only byWave and message count here, so entries with the same text but different content or
     * image are equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DisplayMessage) return false

        if (byWave != other.byWave) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        var result = if (byWave) 1 else 0
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "DisplayMessage(byWave=$byWave, message=$message)"

}
