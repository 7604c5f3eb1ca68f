package com.renlevel.ui.screens.home

/**
 * Every index yields null, so all items share one content type.
 */
class IndexedContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Lookup keeps the index bounds check; the content type is always null.
        items[index]
        return null
    }
}
