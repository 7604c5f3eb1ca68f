/*
 * Turns an untyped index into an Int and passes it, with the item at that position, to
 * itemContent.
 */
package com.renlevel.ui.screens.home

private class IndexedItemsAdapter(
    private val itemContent: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : (Any?) -> Any {
    override fun invoke(index: Any?): Any {
        val i = (index as Number).toInt()
        return itemContent.invoke(i, items[i])
    }
}
