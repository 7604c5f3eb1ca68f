/*
 * Gives a lazy-list key for an index; it always returns null.
 */
package com.renlevel.ui.screens.home

class SideRailItemKey(
    private val items: List<HomeMenuItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
