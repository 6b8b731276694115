/*
 * Builds and binds chat message bubbles in a RecyclerView. The holder inflates an incoming or
 * outgoing layout according to the delegate's flag, and bind fills the text, wires the share
 * button and sends row clicks to the optional listener. Messages marked byWave get a factory
 * movement method, while all others are shown fully underlined.
 */
package at.altetor.wave.messages.adapters

import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.ViewGroup
import android.widget.TextView
import at.altetor.wave.commons.DisplayMessage
import at.altetor.wave.commons.adapter.AdapterDelegate
import at.altetor.wave.commons.adapter.ViewTypeItem
import at.altetor.wave.commons.extensions.inflate
import at.altetor.wave.commons.utils.MovementMethodFactory
import at.altetor.wave.feature.messages.actions.bindShareButton
import at.altetor.wave.feature.messages.actions.MessageActionListener
import at.gv.wien.wienbot.R

class MessageItemDelegate(
    private val isIncoming: Boolean,
    private val listener: MessageActionListener?
) : AdapterDelegate {

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    return MessageViewHolder(parent, isIncoming, listener)
  }

  /**
   * Casts both holder and item, so it may only be bound to DisplayMessage items with holders this
   * delegate created.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeItem) {
    (holder as MessageViewHolder).bind(item as DisplayMessage)
  }

  class MessageViewHolder(parent: ViewGroup, incoming: Boolean, val listener: MessageActionListener?) : RecyclerView.ViewHolder(parent.inflate(
      if (incoming) R.layout.messages_item_incoming else R.layout.messages_item_outgoing
  )) {

    fun bind(item: DisplayMessage) = with(itemView) {
      this@MessageViewHolder.bindShareButton(item, listener)
      if (item.byWave) {
        findViewById<TextView>(R.id.text_message).text = item.message
        findViewById<TextView>(R.id.text_message).movementMethod = MovementMethodFactory.create()
        // Clickable and long-clickable are reset after the movement method is set, because setting
        // a movement method on a TextView turns them on.
        findViewById<TextView>(R.id.text_message).isClickable = false
        findViewById<TextView>(R.id.text_message).isLongClickable = false
      } else {
        val spannableString = SpannableString(item.message)
        // The span runs from 0 to length, so a 5-character message is underlined in full.
        spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, 0)
        findViewById<TextView>(R.id.text_message).text = spannableString
      }
      setOnClickListener {
        listener?.onMessageClick(item)
      }
    }
  }

}
