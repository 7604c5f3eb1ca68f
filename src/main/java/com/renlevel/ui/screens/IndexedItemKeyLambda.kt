/*
 * Returns null for each index, after items[index] checks the range.
 */
package com.renlevel.ui.screens

class IndexedItemKeyLambda(
    private val items: List<SettingsItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
