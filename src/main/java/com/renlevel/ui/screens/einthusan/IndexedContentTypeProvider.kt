package com.renlevel.ui.screens.einthusan

class IndexedContentTypeProvider<T>(
    private val items: List<T>
) : (Int) -> Any? {

    // Reads the item at the index, but no item gets a value of its own.
    override fun invoke(index: Int): Any? {
        // An index outside items throws here before null is returned.
        items[index]
        return null
    }
}
