/*
 * Turns an index-and-item content function into an index-only one by looking up items[index].
 */
package com.renlevel.ui.screens

private class ItemContentWrapper(
    private val itemContent: (Int, Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = itemContent(index, items[index])
}
