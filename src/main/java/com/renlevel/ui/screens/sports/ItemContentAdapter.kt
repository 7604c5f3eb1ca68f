package com.renlevel.ui.screens.sports

/** Adapter to bridge [LazyListScope.items] key/contentType lambdas to indexed callbacks. */
class ItemContentAdapter(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Indexing still throws for an out-of-range index.
        items[index]
        // Default content type: no specific type for any item.
        return null
    }
}
