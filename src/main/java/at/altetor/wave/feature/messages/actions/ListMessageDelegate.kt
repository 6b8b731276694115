/*
 * Binds chat messages whose content is a ListContent. Each holder fills an inner ListView through
 * ListItemAdapter and may show one button below it that opens a URL. ListMessageDelegate is the
 * delegate that creates and binds these holders for the message RecyclerView, casting the generic
 * holder and item to the concrete types. Each bind replaces the list adapter and resets the
 * button, because RecyclerView reuses holders for other list messages.
 */
package at.altetor.wave.feature.messages.actions

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import at.altetor.wave.commons.DisplayMessage
import at.altetor.wave.commons.ListContent
import at.altetor.wave.commons.adapter.AdapterDelegate
import at.altetor.wave.commons.adapter.ViewTypeItem
import at.altetor.wave.commons.extensions.inflate
import at.gv.wien.wienbot.R

class ListMessageDelegate(private val isIncoming: Boolean, private val listener: MessageActionListener?) : AdapterDelegate {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ListMessageViewHolder(parent, isIncoming, listener)
    }

    /**
     * The caller must pass a holder made by onCreateViewHolder above and a DisplayMessage; other
     * types throw ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeItem) {
        (holder as ListMessageViewHolder).bind(item as DisplayMessage)
    }

    class ListMessageViewHolder(parent: ViewGroup, isIncoming: Boolean, private val listener: MessageActionListener?)
        : RecyclerView.ViewHolder(parent.inflate(R.layout.message_item_list)) {

        /**
         * Replaced with a new ListItemAdapter on every bind.
         */
        private var adapter: ListItemAdapter? = null

        fun bind(item: DisplayMessage) {
            itemView.apply {
                // The share button is bound before the content cast, so it is set even when that
                // cast throws.
                this@ListMessageViewHolder.bindShareButton(item, listener)
                // Expects item.content to be a ListContent; any other content type throws
                // ClassCastException here.
                val list = item.content as ListContent
                adapter = ListItemAdapter(context, list.items)
                findViewById<ListView>(R.id.message_listview).adapter = adapter
                // The button is shown only when both a title and a URL are present, and hidden
                // otherwise.
                if (list.buttonTitle != null && list.buttonUrl != null) {
                    findViewById<Button>(R.id.message_listbutton).visibility = View.VISIBLE
                    findViewById<Button>(R.id.message_listbutton).text = list.buttonTitle
                    findViewById<Button>(R.id.message_listbutton).setOnClickListener(ListButtonClickListener(list, this, this@ListMessageViewHolder, item))
                    // One footer per list view: a recycled holder already has it.
                    if (findViewById<ListView>(R.id.message_listview).footerViewsCount == 0) {
                        // The footer is an empty View, which ListView places after the list rows.
                        findViewById<ListView>(R.id.message_listview).addFooterView(View(context))
                    }
                } else {
                    findViewById<Button>(R.id.message_listbutton).visibility = View.GONE
                }
            }
        }


        class ListButtonClickListener(private val link: ListContent, private val itemView: View, private val holder: ListMessageViewHolder, private val message: DisplayMessage) : View.OnClickListener {

            override fun onClick(view: View?) {
                // bind sets this listener only after checking that buttonUrl is not null, so
                // Uri.parse always receives a value.
                itemView.context.startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(link.buttonUrl) })
            }
        }
    }
}
