/*
 * Returns null for every index, after reading items[index], which throws if the index is out of
 * range.
 */
package com.renlevel.ui.screens

class DropdownOverlayKeyLambda(
    private val items: List<Pair<String, String>>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
