/*
 * Turns a list index into a key by reading that item and handing index and item to key.
 */
package com.renlevel.ui.screens.einthusan

class IndexedItemKeyProvider<T>(
    private val key: (Int, T) -> Any,
    private val items: List<T>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        // An index outside items throws IndexOutOfBoundsException.
        val item = items[index]
        return key(index, item)
    }
}
