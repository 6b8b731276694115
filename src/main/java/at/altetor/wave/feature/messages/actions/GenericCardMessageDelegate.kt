/*
 * Creates and binds card-style chat rows that have an optional title, subtitle, image and up to
 * three link buttons. onCreateViewHolder builds a GenericCardViewHolder. onBindViewHolder casts
 * the holder and item and passes the item to bind. bind first wires the share button. It then
 * hides every optional view and reveals only the parts that the item's GenericCardContent
 * provides.
 */
package at.altetor.wave.feature.messages.actions

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import at.altetor.wave.Resources2
import at.altetor.wave.commons.DisplayMessage
import at.altetor.wave.commons.GenericCardContent
import at.altetor.wave.commons.adapter.AdapterDelegate
import at.altetor.wave.commons.adapter.ViewTypeItem
import at.altetor.wave.commons.extensions.inflate
import at.gv.wien.wienbot.R
import com.squareup.picasso.Picasso

class GenericCardMessageDelegate(
        private val isIncoming: Boolean,
        private val listener: MessageActionListener?
) : AdapterDelegate {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return GenericCardViewHolder(parent, isIncoming, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeItem) {
        // The cast throws if the adapter passes a holder that this delegate did not create. The
        // adapter must pair each delegate with its own holders.
        holder as GenericCardViewHolder
        holder.bind(item as DisplayMessage)
    }

    class GenericCardViewHolder(
            parent: ViewGroup,
            isIncoming: Boolean,
            private val listener: MessageActionListener?
    ) : RecyclerView.ViewHolder(parent.inflate(R.layout.message_item_generic_card)) {
        fun bind(item: DisplayMessage) {
            val v = this.itemView

            //displays and binds the share button
            bindShareButton(item, listener)

            // The content of the item must be a GenericCardContent, otherwise the cast throws.
            val data = item.content as GenericCardContent
            // Holders are recycled, so every optional part starts hidden and is shown below only
            // when this card has it.
            listOf(Resources2.Id.card_button1, Resources2.Id.card_button2, Resources2.Id.card_button3,
                    Resources2.Id.card_button1_divider, Resources2.Id.card_button2_divider, Resources2.Id.card_button3_divider,
                    Resources2.Id.card_title, Resources2.Id.card_subtitle, Resources2.Id.card_image)
                    .forEach { v.findViewById<View>(it).visibility = View.GONE }
            data.buttons?.let { buttons ->
                val card_buttons = listOf(
                        v.findViewById<Button>(Resources2.Id.card_button1),
                        v.findViewById<Button>(Resources2.Id.card_button2),
                        v.findViewById<Button>(Resources2.Id.card_button3))
                val card_button_dividers = listOf(
                        v.findViewById<View>(Resources2.Id.card_button1_divider),
                        v.findViewById<View>(Resources2.Id.card_button2_divider),
                        v.findViewById<View>(Resources2.Id.card_button3_divider))

                // At most three buttons are shown. With 5 buttons, only the first 3 appear. With
                // 2, slots one and two are filled and the third stays hidden.
                val buttonCount = Math.min(buttons.size, card_buttons.size)

                // Each listener captures its own index i, so tapping the second button opens
                // buttons[1].url. Every bind replaces the listener on each visible button, so a
                // recycled holder does not keep the previous card's links.
                for (i in 0 until buttonCount) {
                    card_buttons[i].text = buttons[i].title
                    card_buttons[i].setOnClickListener {
                        // ACTION_VIEW with the parsed url lets the system pick a handler, usually
                        // a browser, through the row's context.
                        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(buttons[i].url))
                        v.context.startActivity(browserIntent)
                    }
                    card_buttons[i].visibility = View.VISIBLE
                    // Each divider is shown together with its button. With two buttons, the third
                    // divider stays hidden along with the third slot.
                    card_button_dividers[i].visibility = View.VISIBLE
                }
            }

            data.title?.let {
                v.findViewById<TextView>(Resources2.Id.card_title).text = it
                v.findViewById<TextView>(Resources2.Id.card_title).visibility = View.VISIBLE
            }

            data.subTitle?.let {
                v.findViewById<TextView>(Resources2.Id.card_subtitle).text = it
                v.findViewById<TextView>(Resources2.Id.card_subtitle).visibility = View.VISIBLE
            }

            data.imageUrl?.let {

                // Picasso loads the image asynchronously, while the view below becomes visible at
                // once. The image can therefore appear empty until loading finishes.
                Picasso.with(v.context)
                        .load(it)
                        .into(v.findViewById<ImageView>(Resources2.Id.card_image))

                v.findViewById<ImageView>(Resources2.Id.card_image).visibility = View.VISIBLE
            }
        }
    }
}
