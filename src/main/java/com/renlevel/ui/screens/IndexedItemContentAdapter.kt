/*
 * Maps a list index to itemContent, called with that index and the item at it.
 */
package com.renlevel.ui.screens

class IndexedItemContentAdapter(
        private val itemContent: ItemKeyLambda,
        private val items: List<Triple<DownloadLocationOption, Int, String>>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
            itemContent.invoke(index, items[index])
}
