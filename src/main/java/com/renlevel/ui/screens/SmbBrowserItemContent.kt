/*
 * Passes each index and its visibleItemsState label to contentState; an out-of-range index throws.
 */
package com.renlevel.ui.screens

class SmbBrowserItemContent(
    val contentState: IndexedItemContent,
    val visibleItemsState: List<String>
) : (Int) -> Any? {
    override fun invoke(indexState: Int): Any? {
        return contentState.invoke(indexState, visibleItemsState[indexState])
    }
}
