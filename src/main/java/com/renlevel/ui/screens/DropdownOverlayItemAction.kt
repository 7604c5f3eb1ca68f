/*
 * Click action that passes an item's second value, not its first, to the select callback.
 */
package com.renlevel.ui.screens

class DropdownOverlayItemAction(
    private val onSelect: (String) -> Unit,
    private val item: Pair<String, String>
) : () -> Unit {
    override fun invoke() {
        onSelect(item.second)
    }
}
