/*
 * Fills the rows of a plain ListView from a list of list items. Each row shows a title, an
 * optional subtitle and caption, and the host of an optional link. getView inflates a row only
 * when no row is given for reuse, and it keeps the row's looked-up child views in a ListRowHolder
 * stored as the row's tag, so a reused row needs no new lookups. Every field that can change is
 * set again on each bind, because a reused row still carries the previous item's texts, visibility
 * and click listener. Tapping a row that has a link opens it with an ACTION_VIEW intent.
 */
package at.altetor.wave.feature.messages.actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import at.altetor.wave.api.model.WienBotListItem
import at.gv.wien.wienbot.R
import java.net.URL

class ListItemAdapter(context: Context, private val items: List<WienBotListItem>) : BaseAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any? {
        return items[position]
    }

    /**
     * The position doubles as the item id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val holder: ListRowHolder
        var row: View? = convertView

        if (row == null) {

            row = inflater.inflate(R.layout.view_list_item, parent, false)
            holder = ListRowHolder(row)
            row?.tag = holder

        } else {
            // A reused row carries the holder that was set as its tag when it was inflated.
            holder = row.tag as ListRowHolder
        }

        holder.titleView.text = items[position].title
        val subTitle = items[position].subTitle
        // Without a subtitle the view is hidden here, but the caption check below may show it
        // again.
        if (subTitle == null) {
            holder.subtitleView.visibility = View.GONE
        } else {
            holder.subtitleView.visibility = View.VISIBLE
            holder.subtitleView.text = subTitle

        }
        val caption = items[position].caption

        // A caption forces the subtitle view visible and is appended after the item's subtitle with
        // a space. For subtitle "A" and caption "B" it shows "A B", without a subtitle just "B".
        if (caption != null) {
            holder.subtitleView.visibility = View.VISIBLE
            holder.subtitleView.text = if (subTitle == null) caption else "$subTitle $caption"
        }
        val link = items[position].link

        if (link == null) {
            holder.baseUrlView.visibility = View.GONE
            // a recycled row must not open the previous row's link
            holder.wrapper.setOnClickListener(null)
        } else {
            holder.baseUrlView.visibility = View.VISIBLE
            // Only the host name of the link is shown. A string that java.net.URL cannot parse
            // throws MalformedURLException here.
            holder.baseUrlView.text = URL(link).host
            holder.wrapper.setOnClickListener(RowLinkClickListener(link, holder, row))
        }

        return row
    }

    private class ListRowHolder(row: View?) {
        /**
         * Each child view is looked up once per inflated row. If an id is missing from the layout,
         * the cast throws.
         */
        val wrapper: RelativeLayout = row?.findViewById(R.id.item_wrapper) as RelativeLayout
        val titleView: TextView = row?.findViewById(R.id.title) as TextView
        val subtitleView: TextView = row?.findViewById(R.id.subtitle) as TextView
        val baseUrlView: TextView = row?.findViewById(R.id.baseUrl) as TextView
    }

    private class RowLinkClickListener(private val link: String, private val holder: ListRowHolder, private val row: View?) : View.OnClickListener {

        override fun onClick(view: View?) {
            // Hands the parsed URI to whatever activity handles ACTION_VIEW for it.
            row?.context?.startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(link) })
        }
    }
}
