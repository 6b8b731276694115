/*
 * Shows an ozone reading. OzoneMessageDelegate creates holders from the incoming ozone layout and
 * binds each DisplayMessage by passing its OzoneEvent value to an OzoneView. Tapping anywhere on
 * the row reports the message to the listener.
 */
package at.altetor.wave.feature.messages.actions

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import at.altetor.wave.commons.DisplayMessage
import at.altetor.wave.commons.OzoneEvent
import at.altetor.wave.commons.adapter.AdapterDelegate
import at.altetor.wave.commons.adapter.ViewTypeItem
import at.altetor.wave.commons.extensions.inflate
import at.altetor.wave.feature.messages.views.OzoneView
import at.gv.wien.wienbot.R

class OzoneMessageDelegate(private val isIncoming: Boolean, private val listener: MessageActionListener?) : AdapterDelegate {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return OzoneMessageViewHolder(parent, isIncoming, listener)
    }

    /**
     * The holder must come from onCreateViewHolder above and the item must be a DisplayMessage;
     * otherwise the cast throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeItem) {
        (holder as OzoneMessageViewHolder).bind(item as DisplayMessage)
    }


    class OzoneMessageViewHolder(parent: ViewGroup, isIncoming: Boolean, val listener: MessageActionListener?)
        : RecyclerView.ViewHolder(parent.inflate(R.layout.messages_item_incoming_ozone))
    {

        /**
         * Expects item.content to be an OzoneEvent; any other content type throws
         * ClassCastException here.
         */
        fun bind(item: DisplayMessage) {
            itemView.apply {
                // The share button is bound first, so it is set even when the content cast on the
                // next line throws.
                this@OzoneMessageViewHolder.bindShareButton(item, listener)
                this.findViewById<OzoneView>(R.id.ozone_view).value = (item.content as OzoneEvent).value
                // The whole DisplayMessage is passed, not just its OzoneEvent. With no listener, a
                // tap does nothing.
                setOnClickListener{
                    listener?.onMessageClick(item)
                }
            }
        }
    }
}
