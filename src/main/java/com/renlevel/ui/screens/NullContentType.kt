package com.renlevel.ui.screens

/** Content type lookup that reports no content type for any item. */
class NullContentType(
        private val items: List<Triple<DownloadLocationOption, Int, String>>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Indexing checks bounds, so a bad index throws instead of returning null.
        items[index]
        return null
    }
}
