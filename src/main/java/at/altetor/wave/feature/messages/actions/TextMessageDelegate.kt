/*
 * Shows a link message as underlined text. TextMessageDelegate creates holders from the incoming
 * message layout. Each bind puts the LinkContent's name into the text view and sets a click
 * listener on the whole row. A tap reaches the MessageActionListener as the LinkContent itself, so
 * the listener decides what opening the link does.
 */
package at.altetor.wave.feature.messages.actions

import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import at.altetor.wave.commons.DisplayMessage
import at.altetor.wave.commons.LinkContent
import at.altetor.wave.commons.adapter.AdapterDelegate
import at.altetor.wave.commons.adapter.ViewTypeItem
import at.altetor.wave.commons.extensions.inflate
import at.altetor.wave.commons.utils.MovementMethodFactory
import at.gv.wien.wienbot.R

class TextMessageDelegate(private val isIncoming: Boolean, private val listener: MessageActionListener?) : AdapterDelegate {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return TextMessageViewHolder(parent, isIncoming, listener)
    }

    /**
     * The holder must come from onCreateViewHolder above and the item must be a DisplayMessage;
     * other types throw ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeItem) {
        (holder as TextMessageViewHolder).bind(item as DisplayMessage)
    }

    class TextMessageViewHolder(parent: ViewGroup, isIncoming: Boolean, val listener: MessageActionListener?)
        : RecyclerView.ViewHolder(parent.inflate(R.layout.messages_item_incoming)) {

        /**
         * Expects item.content to be a LinkContent; any other content type throws
         * ClassCastException here.
         */
        fun bind(item: DisplayMessage) {
            itemView.apply {
                this@TextMessageViewHolder.bindShareButton(item, listener)
                val link = item.content as LinkContent
                val content = SpannableString(link.name)
                // The underline covers the entire name; a 10-character name, for example, is
                // underlined from index 0 to 10.
                content.setSpan(UnderlineSpan(), 0, content.length, 0)
                findViewById<TextView>(R.id.text_message).text = content
                findViewById<TextView>(R.id.text_message).movementMethod = MovementMethodFactory.create()
                // These two lines come after the movement method because setting a movement method
                // makes a TextView clickable and long-clickable. Turning both off keeps the text
                // view from claiming those clicks itself.
                findViewById<TextView>(R.id.text_message).isClickable = false
                findViewById<TextView>(R.id.text_message).isLongClickable = false

                // The listener is set on the whole row, not on the text view.
                setOnClickListener(TextLinkClickListener(link, this, this@TextMessageViewHolder, item))
            }
        }


        class TextLinkClickListener(private val link: LinkContent, private val itemView: View, private val holder: TextMessageViewHolder, private val message: DisplayMessage) : View.OnClickListener {

            override fun onClick(view: View?) {
                // Only the LinkContent is passed to the listener. With a null listener, the tap is
                // ignored.
                holder.listener?.onMessageClick(link)
            }
        }
    }
}
