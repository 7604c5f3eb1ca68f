package com.renlevel.ui.screens

// Builds the list key of an item from its index and the item itself.
class IndexedItemRenderer<T>(
    val renderItem: (Int, T) -> Any,
    val items: List<T>
) : (Int) -> Any {
    /**
     * The index must be valid for items, and the list is read when this is called.
     */
    override fun invoke(index: Int): Any {
        // An index outside items throws before renderItem runs.
        return renderItem(index, items[index])
    }
}
