package com.renlevel.ui.screens.sports

// Maps a list index to the key of the item at that index.
class ItemsKeyAdapter<T>(
    private val key: (T) -> Any,
    private val items: ArrayList<T>,
) : (Int) -> Any {
    /**
     * The index must fall within items; lazy-list keys must be distinct.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
