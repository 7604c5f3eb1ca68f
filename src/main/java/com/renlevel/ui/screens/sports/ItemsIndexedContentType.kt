package com.renlevel.ui.screens.sports

internal class ItemsIndexedContentType(
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // All items share one content type; only the index lookup is kept.
        items[index]
        // The lookup still throws out of range; null gives every item one reuse pool.
        return null
    }
}
