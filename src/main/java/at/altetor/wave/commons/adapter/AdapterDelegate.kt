/*
 * Lets one object create a RecyclerView view holder for a parent and bind a ViewTypeItem into a
 * holder.
 */
package at.altetor.wave.commons.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

interface AdapterDelegate {
    fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeItem)
}
