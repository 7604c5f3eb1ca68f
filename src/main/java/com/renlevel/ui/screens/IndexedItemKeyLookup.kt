/*
 * Indexes the list, so an out-of-range index throws, and always returns null.
 */
package com.renlevel.ui.screens

class IndexedItemKeyLookup(
    private val items: List<Any>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
