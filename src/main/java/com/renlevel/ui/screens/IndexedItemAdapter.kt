/*
 * Builds the key for the list item at an index by passing the index and the item to keyFunction.
 */
package com.renlevel.ui.screens

class IndexedItemAdapter(
    private val keyFunction: (Int, Any) -> Any,
    private val items: List<Any>
) : Function1<Int, Any> {

    override fun invoke(index: Int): Any {
        var item = items[index]
        return keyFunction(index, item)
    }
}
