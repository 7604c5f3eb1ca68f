/*
 * Returns null for every index after indexing the list, so bad indexes throw.
 */
package com.renlevel.ui.screens

internal class ItemContentTypeLookup(private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
