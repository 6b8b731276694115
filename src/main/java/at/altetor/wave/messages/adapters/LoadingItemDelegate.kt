/*
 * Supplies RecyclerView holders for a loading bubble. The delegate inflates one incoming-loading
 * layout and, on bind, makes the whole row report clicks with the bound item to the optional
 * listener.
 */
package at.altetor.wave.messages.adapters

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import at.altetor.wave.commons.adapter.AdapterDelegate
import at.altetor.wave.commons.adapter.ViewTypeItem
import at.altetor.wave.commons.extensions.inflate
import at.altetor.wave.feature.messages.actions.MessageActionListener
import at.gv.wien.wienbot.R

class LoadingItemDelegate(
        private val isIncoming: Boolean,
        private val listener: MessageActionListener?
) : AdapterDelegate {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return createLoadingHolder(parent)
    }

    fun createLoadingHolder(parent: ViewGroup): LoadingViewHolder = LoadingViewHolder(parent, isIncoming, listener)

    /**
     * Casts the holder, so this delegate must only receive holders it created in
     * onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeItem) {
        (holder as LoadingViewHolder).bind(item)
    }

    class LoadingViewHolder(parent: ViewGroup, incoming: Boolean, val listener: MessageActionListener?) : RecyclerView.ViewHolder(parent.inflate(R.layout.messages_item_incoming_loading)) {

        fun bind(item: ViewTypeItem) {
            with(itemView) {
                // Setting the listener again on each bind replaces the previous one, so a recycled
                // row reports the newly bound item.
                setOnClickListener {
                    listener?.onMessageClick(item)
                }
            }
        }
    }

}
