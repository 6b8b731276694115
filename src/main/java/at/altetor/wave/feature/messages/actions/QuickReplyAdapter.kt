/*
 * Drives a horizontal row of quick-reply chips whose selection can be frozen once a reply is
 * chosen. A chip click goes through selectItem, which passes the chosen position to onItemSelected
 * and the reply to the listener. selectPosition freezes the row: it stores the selected index and
 * the current scroll position, turns selectionEnabled off and rebinds every chip. Each
 * ChipViewHolder reads the adapter's selectedPosition and selectionEnabled while binding, so these
 * must be set before the rebind. The scroll capture in selectPosition needs recyclerView, which is
 * only set after onAttachedToRecyclerView.
 */
package at.altetor.wave.feature.messages.actions

import android.graphics.PorterDuff
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.RecyclerView.NO_POSITION
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import at.altetor.wave.api.model.WienBotQuickReplyAdvanced
import at.altetor.wave.commons.extensions.bindQuickReply
import at.altetor.wave.commons.extensions.inflate
import at.gv.wien.wienbot.R

class QuickReplyAdapter(private val listener: MessageActionListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var recyclerView: RecyclerView? = null
    val quickReplies: MutableList<WienBotQuickReplyAdvanced> = mutableListOf()
    /**
     * NO_POSITION (-1) means nothing is selected; bind only compares against this value while
     * selection is disabled.
     */
    var selectedPosition: Int = NO_POSITION
    /**
     * These are null until selectPosition runs with a real position; the delegate reads them to
     * restore the row's scroll after a rebind.
     */
    var firstVisiblePosition: Int? = null
        private set
    var firstVisibleOffset: Int? = null
        private set
    /**
     * While true, every chip uses the primary colour and is clickable; false freezes the row.
     */
    var selectionEnabled = true

    /**
     * Called before the listener so the caller can store the position first.
     */
    var onItemSelected: ((position: Int) -> Unit)? = null

    init {
        setHasStableIds(false)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as ChipViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItem(parent, viewType)
    }

    override fun getItemCount(): Int {
        return quickReplies.size
    }

    fun updateQuickReplies(quickReplies: List<WienBotQuickReplyAdvanced>) {
        this.quickReplies.clear()
        this.quickReplies.addAll(quickReplies)
        // The row is refilled from the new list on every call, so an empty list leaves no chips.
        notifyItemRangeInserted(0, quickReplies.size)
    }

    fun bindItem(holder: ChipViewHolder, i: Int) = holder.bind(this, i)

    fun createItem(parent: ViewGroup, viewType: Int) = ChipViewHolder(parent)

    fun selectItem(pos: Int?, notify: Boolean) {
        // Null or NO_POSITION is ignored; any other value must be a valid index into quickReplies,
        // or the lookup below throws.
        if (pos != null && pos > NO_POSITION) {
            onItemSelected?.invoke(pos)
            val quickReply = quickReplies[pos]
            listener?.onMessageClick(quickReply)

            // Chip clicks pass false, so a click alone reports the reply but leaves the row
            // selectable.
            if (notify) {
                selectPosition(pos)
            }
        }
    }

    fun selectPosition(pos: Int?) {
        if (pos != null && pos > NO_POSITION) {
            selectedPosition = pos
            // Captures the scroll so the row can be put back where it was: with the first child's
            // left edge at 10px and paddingLeft 16, the offset is -6.
            firstVisiblePosition = (recyclerView?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            val firstScreenView = recyclerView?.getChildAt(0)

            firstVisibleOffset = firstScreenView?.left?.minus(recyclerView?.paddingLeft ?: 0)
                    ?: 0
        }
        // This also runs for a null position, so selectPosition(null) freezes the row without
        // changing selectedPosition or the stored scroll.
        selectionEnabled = false
        // Rebinds every chip so each one picks up the new colour and click state.
        notifyItemRangeChanged(0, quickReplies.size)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    class ChipViewHolder(parent: ViewGroup) :
            RecyclerView.ViewHolder(parent.inflate(R.layout.view_quick_reply)) {

        fun bind(adapter: QuickReplyAdapter, i: Int) {
            // Example: while enabled, all chips use colorPrimary; once frozen with
            // selectedPosition 2, chip 2 gets activatedQuickReply and every other chip gets
            // disabledQuickReply.
            val textColor = when {
                adapter.selectionEnabled -> R.color.colorPrimary
                i == adapter.selectedPosition -> R.color.activatedQuickReply
                else -> R.color.disabledQuickReply
            }

            itemView.findViewById<ImageView>(R.id.quick_reply_border).setColorFilter(ContextCompat.getColor(itemView.context, textColor), PorterDuff.Mode.SRC_IN)
            itemView.findViewById<TextView>(R.id.quick_reply_text).setTextColor(ContextCompat.getColor(itemView.context, textColor))

            itemView.findViewById<TextView>(R.id.quick_reply_text).bindQuickReply(adapter.quickReplies[i])

            // The click listener captures the position it was bound with, so a rebind is needed
            // whenever positions change.
            if (adapter.selectionEnabled) {
                itemView.findViewById<ImageView>(R.id.quick_reply_border)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        adapter.selectItem(i, false)
                    }
                })
            } else {
                // an answered (frozen) row must not send its reply again
                itemView.findViewById<ImageView>(R.id.quick_reply_border)?.setOnClickListener(null)
            }
        }
    }
}
