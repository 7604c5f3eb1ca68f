package com.renlevel.ui.screens

// Content type of an item: the item is looked up, every item shares the null type.
class IndexedItemKey<T>(
    val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The lookup still throws for an index outside items, even though its value is discarded.
        items[index]
        return null
    }
}
