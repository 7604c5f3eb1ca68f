/*
 * Turns a list index into whatever itemContent computes for that item; an index outside items
 * throws.
 */
package com.renlevel.ui.screens.home

class SideRailItemValueMapper(
    private val itemContent: (HomeMenuItem) -> Any?,
    private val items: List<HomeMenuItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return itemContent(item)
    }
}
