/*
 * Maps a lazy-list index to the transform of the item at that index.
 */
package com.renlevel.ui.screens

internal class SmbItemKey6(
    private val transform: ItemTransform,
    private val items: List<*>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return transform(item)
    }
}
