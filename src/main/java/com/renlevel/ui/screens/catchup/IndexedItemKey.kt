package com.renlevel.ui.screens.catchup

import com.renlevel.data.catchup.CatchupProgram

// Reads the item at the index but yields no value
internal fun <T> indexedItemKey(
    items: List<T>,
): (Int) -> Any? = { index ->
    items[index]
    null
}

/** Index-based lookup for `itemsIndexed` that gives every item a null result. */
class IndexedItemKey(
    private val items: List<CatchupProgram>,
) : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? {
        val i = (index as Number).toInt()
        // Only checks the index; an out-of-range index throws before null is returned.
        items[i]
        return null
    }
}
