package com.renlevel.ui.screens.sports

// Every item shares the default (null) content type.
class ItemsContentTypeAdapter<T>(
    private val items: ArrayList<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The lookup still throws for an index outside items.
        items[index]
        return null
    }
}
