/*
 * Creates and binds image chat rows. The holder inflates the incoming-image layout and wires the
 * share button. It shows either a local bitmap, while a quick reply is pending, or an image loaded
 * from a url with Picasso. It passes taps on the row to the optional listener.
 */
package at.altetor.wave.feature.messages.actions

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import at.altetor.wave.Resources2
import at.altetor.wave.commons.DisplayMessage
import at.altetor.wave.commons.ImageContent
import at.altetor.wave.commons.adapter.AdapterDelegate
import at.altetor.wave.commons.adapter.ViewTypeItem
import at.altetor.wave.commons.extensions.inflate
import at.gv.wien.wienbot.R
import com.squareup.picasso.Picasso

class ImageMessageDelegate(
        private val isIncoming: Boolean,
        private val listener: MessageActionListener?
) : AdapterDelegate {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ImageViewHolder(parent, isIncoming, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeItem) {
        holder as ImageViewHolder
        holder.bind(item as DisplayMessage)
    }

    class ImageViewHolder(
            parent: ViewGroup,
            isIncoming: Boolean,
            val listener: MessageActionListener?
    ) : RecyclerView.ViewHolder(parent.inflate(R.layout.messages_item_incoming_image)) {
        fun bind(item: DisplayMessage) {
            val v = this.itemView

            //displays and binds the share button
            bindShareButton(item, listener)

            // While a quick reply is pending, the local bitmap is shown. Otherwise the content
            // must be an ImageContent, whose url is loaded.
            if (item.pendingQuickReply) {
                v.findViewById<ImageView>(Resources2.Id.image_view).setImageBitmap(item.image)
            } else {
                val data = item.content as ImageContent
                // fit() waits until the ImageView has been measured and scales the image to its
                // size. centerCrop() then fills the view and trims whatever overflows.
                Picasso.with(v.findViewById<ImageView>(Resources2.Id.image_view).context)
                        .load(data.url)
                        .fit()
                        .centerCrop()
                        .into(v.findViewById<ImageView>(Resources2.Id.image_view))
            }

            // The listener is set again on each bind, so a recycled row reports the item it
            // currently shows. If the listener is null, taps do nothing.
            this.itemView.setOnClickListener {
                this.listener?.onMessageClick(item)
            }
        }
    }
}
