/*
 * Turns a list index into an item key by passing the index and its item to the key function.
 */
package com.renlevel.ui.screens.sports

internal class ItemsIndexedMapper<T>(
    private val items: List<T>,
    private val key: (Int, T) -> Any
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
