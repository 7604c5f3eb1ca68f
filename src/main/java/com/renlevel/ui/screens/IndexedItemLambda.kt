/*
 * Calls key with an index and items[index], returning key's result.
 */
package com.renlevel.ui.screens

class IndexedItemLambda(
    private val key: (Int, SettingsItem) -> Any,
    private val items: List<SettingsItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
