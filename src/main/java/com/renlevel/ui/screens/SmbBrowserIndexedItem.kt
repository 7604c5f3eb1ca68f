package com.renlevel.ui.screens

/** Maps a list index to the value [itemContent] gives for that index and its item. */
internal class SmbBrowserIndexedItem(
    private val itemContent: IndexedItemContent,
    private val items: List<String>,
) : (Int) -> Any? {
    /**
     * items[index] is read before itemContent runs, so an index outside the list throws rather
     * than reaching itemContent.
     */
    override fun invoke(index: Int): Any? = itemContent(index, items[index])
}
