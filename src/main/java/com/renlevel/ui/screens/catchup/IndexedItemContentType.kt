/*
 * Gives every index a null content type, after reading items[index].
 */
package com.renlevel.ui.screens.catchup

private class IndexedItemContentType<T>(
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
