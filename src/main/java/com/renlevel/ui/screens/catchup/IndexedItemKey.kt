package com.renlevel.ui.screens.catchup

// Reads the item at the index but yields no value
internal fun <T> indexedItemKey(
    items: List<T>,
): (Int) -> Any? = { index ->
    items[index]
    null
}
