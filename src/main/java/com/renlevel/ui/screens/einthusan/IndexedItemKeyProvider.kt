package com.renlevel.ui.screens.einthusan

class IndexedItemsProvider<T>(
    private val itemContent: (Int, T) -> Any,
    private val items: List<T>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        // An index outside items throws IndexOutOfBoundsException.
        val item = items[index]
        return itemContent(index, item)
    }
}
