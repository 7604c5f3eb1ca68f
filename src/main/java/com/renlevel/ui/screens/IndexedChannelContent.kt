/*
 * Adapts a list and an (index, item) content function into an index-only lookup.
 */
package com.renlevel.ui.screens

class IndexedChannelContent(
    private val content: (Int, Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return content(index, item)
    }
}
