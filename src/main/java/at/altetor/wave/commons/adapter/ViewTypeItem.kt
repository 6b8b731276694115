/*
 * Any item that reports an integer view type; AdapterDelegate binds such items.
 */
package at.altetor.wave.commons.adapter

interface ViewTypeItem {
    val viewType: Int
}
