/*
 * Builds the message row that holds a nested, horizontally scrolling list of quick replies. Each
 * view holder gets its own QuickReplyAdapter and DisableScrollLinearLayoutManager, which are
 * reused for every message bound to that holder. On bind, the message's QuickReplyEvent decides
 * the state. If a reply is pending, the row is frozen on the stored positionClicked and its scroll
 * is restored. Otherwise selection and scrolling are enabled again. The position a user clicks is
 * written back into the event, so a later rebind can rebuild the same state.
 */
package at.altetor.wave.feature.messages.actions

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import at.altetor.wave.commons.DisplayMessage
import at.altetor.wave.commons.QuickReplyEvent
import at.altetor.wave.commons.adapter.AdapterDelegate
import at.altetor.wave.commons.adapter.ViewTypeItem
import at.altetor.wave.commons.extensions.inflate
import at.altetor.wave.commons.utils.DisableScrollLinearLayoutManager
import at.altetor.wave.commons.utils.FirstItemOffsetDecoration
import at.altetor.wave.commons.utils.LastItemOffsetDecoration
import at.gv.wien.wienbot.R

class QuickReplyDelegate(
        private val enabled: Boolean,
        private val listener: MessageActionListener?
) : AdapterDelegate {

    /**
     * Because one adapter belongs to one holder, bind has to reset that adapter's state for each
     * message it shows.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val quickReplyAdapter = QuickReplyAdapter(listener)

        val layoutManager = DisableScrollLinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        return QuickReplyHolder(parent, enabled, quickReplyAdapter, layoutManager).apply {
            // Decorations are added once, at creation, so they do not pile up when the holder is
            // rebound.
            itemView.findViewById<RecyclerView>(R.id.quick_reply_recycler).addItemDecoration(
                    FirstItemOffsetDecoration(16))
            itemView.findViewById<RecyclerView>(R.id.quick_reply_recycler).addItemDecoration(
                    LastItemOffsetDecoration(right = 16))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeItem) {
        (holder as QuickReplyHolder).bind(item as DisplayMessage)
    }

    class QuickReplyHolder(parent: ViewGroup, enabled: Boolean,
                           private val adapter: QuickReplyAdapter,
                           private val layoutManager: DisableScrollLinearLayoutManager?)
        : RecyclerView.ViewHolder(parent.inflate(R.layout.messages_item_quick_reply)) {

        fun bind(item: DisplayMessage) {
            val recycler = itemView.findViewById<RecyclerView>(R.id.quick_reply_recycler)
            recycler.layoutManager = layoutManager

            if (item.pendingQuickReply) {
                // Passing null only freezes the row and rebinds it; selectedPosition and the
                // stored scroll stay untouched.
                adapter.selectPosition(null)
                // restore the position that was clicked before this rebind
                adapter.selectedPosition = (item.content as QuickReplyEvent).positionClicked
                // Uses the captured first visible item when there is one, and otherwise the
                // clicked item at offset 0. For example, with no capture and positionClicked 3,
                // item 3 is scrolled to the start.
                layoutManager?.scrollToPositionWithOffset(
                        adapter.firstVisiblePosition ?: adapter.selectedPosition,
                        adapter.firstVisibleOffset ?: 0)
                layoutManager?.setScrollEnabled(false)
            } else {
                // selectedPosition is left as it is here; while selection is enabled, bind ignores
                // it.
                adapter.selectionEnabled = true
                layoutManager?.setScrollEnabled(true)
            }

            // Reassigned on every bind so the callback writes into the message currently shown,
            // not an earlier one.
            adapter.onItemSelected = {
                // keep the clicked position in the media item so it survives rebinding
                (item.content as QuickReplyEvent).positionClicked = it
            }

            adapter.updateQuickReplies((item.content as QuickReplyEvent).list)
            recycler.adapter = adapter
            // Called after the adapter is attached so the nested list rebinds fully, with whatever
            // selection state was set above.
            adapter.notifyDataSetChanged()
        }
    }
}
