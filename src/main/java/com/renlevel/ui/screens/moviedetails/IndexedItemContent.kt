/*
 * Turns an (index, item) builder into an index-only function by looking the item up in the list.
 */
package com.renlevel.ui.screens.moviedetails


class IndexedItemContent(
    private val itemContent: (Int, Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = itemContent(index, items[index])
}
