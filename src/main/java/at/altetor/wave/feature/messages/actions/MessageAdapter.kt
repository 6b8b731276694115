/*
 * Drives the chat RecyclerView by keeping the ordered list of message items. It hands the creating
 * and binding of each row to an AdapterDelegate chosen by the item's viewType. The delegates are
 * registered once in init, keyed by view type, and each receives the same MessageActionListener.
 * The list may also end in one shared loading row, which addLoadingItem adds and addMessages drops
 * again when the next messages arrive. getMessages returns the list without that row.
 */
package at.altetor.wave.feature.messages.actions

import android.support.v4.util.SparseArrayCompat
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import at.altetor.wave.messages.adapters.LoadingItemDelegate
import at.altetor.wave.messages.adapters.MessageItemDelegate
import at.altetor.wave.commons.DisplayMessage
import at.altetor.wave.commons.adapter.AdapterDelegate
import at.altetor.wave.commons.adapter.ViewTypeItem

class MessageAdapter(private val listener: MessageActionListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Maps each view type to the delegate that builds and binds its rows. A view type with no
     * entry makes the !! lookups below throw NullPointerException.
     */
    private var delegates: SparseArrayCompat<AdapterDelegate> = SparseArrayCompat()

    private val loadingItem = LoadingItem() // this is some kind of null object ViewTypeItem
    private val hasMore: Boolean = true
    private var items: ArrayList<ViewTypeItem> = arrayListOf()

    init {
        delegates.put(VIEW_LOADING, LoadingItemDelegate(false, listener))

        // Types 91 and 1 get MessageItemDelegate instances built with the same arguments.
        delegates.put(91, MessageItemDelegate(true, listener))
        delegates.put(1, MessageItemDelegate(true, listener))
        delegates.put(2, MessageItemDelegate(false, listener))
        delegates.put(3, MapMessageAdapter(false, listener))
        delegates.put(4, RouteOverviewDelegate(false, listener))
        delegates.put(5, PublicRouteAdapter(false, listener))
        delegates.put(6, OzoneMessageDelegate(false, listener))
        delegates.put(7, ImageMessageDelegate(false, listener))
        delegates.put(8, QuickReplyDelegate(true, listener))
        delegates.put(9, TextMessageDelegate(false, listener))
        delegates.put(10, ListMessageDelegate(true, listener))
        delegates.put(11, GenericCardMessageDelegate(true, listener))
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegates[viewType]!!.onCreateViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This is the same viewType that chose the holder in onCreateViewHolder, so the delegate
        // matches the holder's class.
        val delegate = delegates[getItemViewType(position)]
        val item = this.items[position]
        delegate!!.onBindViewHolder(holder, item)
    }

    override fun getItemViewType(position: Int) = items[position].viewType

    fun addMessage(message: DisplayMessage) {
        addMessages(mutableListOf(message))
    }

    fun addLoadingItem() {
        // The loading row is added only after at least one item and never twice at the end. On an
        // empty list nothing is added.
        if (items.isNotEmpty() && items.last().viewType != VIEW_LOADING) {
            items.add(loadingItem)
            notifyItemInserted(items.size - 1)
        }
    }

    fun addMessages(messages: List<DisplayMessage>) {
        // When the loading row is last, it is removed and the new messages are inserted in its
        // place.
        if (items.isNotEmpty() && items.last().viewType == VIEW_LOADING) {
            val i = items.size - 1
            items.removeAt(i)
            notifyItemRemoved(i)
            items.addAll(messages)
            // For example, take five items with the loading row at index 4 and three new messages.
            // Index 4 is removed, the messages fill indexes 4 to 6, and the list ends with seven
            // items.
            notifyItemRangeInserted(i, messages.size)
        } else {
            items.addAll(messages)
            // With no loading row to replace, the whole list is refreshed rather than only the
            // appended range.
            notifyDataSetChanged()
        }
    }

    /**
     * Every item other than the loading row is cast to DisplayMessage, so any other ViewTypeItem
     * in the list makes this throw ClassCastException.
     */
    fun getMessages() = items.filter { x -> x.viewType != VIEW_LOADING }.map { x -> x as DisplayMessage }

    class LoadingItem : ViewTypeItem {
        override val viewType: Int
            get() = VIEW_LOADING
    }

    companion object {

        private const val VIEW_LOADING = 90
    }


}
