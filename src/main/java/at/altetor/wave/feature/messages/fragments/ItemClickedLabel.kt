/*
 * Produces "Item clicked: " plus the item's string form, or "null" for a null item.
 */
package at.altetor.wave.feature.messages.fragments

internal class ItemClickedLabel(private val item: Any?) : () -> String
{
    override fun invoke(): String = "Item clicked: $item"
}
