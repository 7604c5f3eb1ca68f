package com.renlevel.ui.screens.moviesgrid

class IndexedItemContentType(
    private val items: List<Any?>
) : (Int) -> Any? {

    // The item is read for its index, but no value is produced for it.
    override fun invoke(index: Int): Any? {
        // An index outside the list still throws here.
        items[index]
        return null
    }
}
