/*
 * Lazy-list key function that hands each index and its item to itemContent and returns the result.
 */
package com.renlevel.ui.screens.home

class IndexedItemKey(
    private val items: List<Any?>,
    private val itemContent: (Int, Any?) -> Any,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return itemContent(index, item)
    }
}
