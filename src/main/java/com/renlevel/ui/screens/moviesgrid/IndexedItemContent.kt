/*
 * Wraps an (index, item) lambda as an index-only function, passing items[index].
 */
package com.renlevel.ui.screens.moviesgrid

class IndexedItemContent(
    private val itemContent: (Int, Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = itemContent(index, items[index])
}
