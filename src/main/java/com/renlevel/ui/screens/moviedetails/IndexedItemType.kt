package com.renlevel.ui.screens.moviedetails

class IndexedItemType(
    private val items: List<Any?>
) : (Int) -> Any? {
    // Every item uses the default content type; the lookup still checks the index.
    override fun invoke(index: Int): Any? {
        items[index]
        // Returning null for every index gives all items the same content type.
        return null
    }
}
