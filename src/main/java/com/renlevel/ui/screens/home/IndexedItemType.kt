/*
 * Looks up the item, which throws if index is out of range, and always returns null.
 */
package com.renlevel.ui.screens.home

class IndexedItemType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
