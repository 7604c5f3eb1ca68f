/*
 * Binds a category and group to the group-selection callback so it can serve as a no-argument
 * handler.
 */
package com.renlevel.ui.screens

private class GroupSelectAction(
    private val onGroupSelected: (TelevisionPlayerCategory, com.renlevel.ui.screens.TelevisionPlayerGroup) -> Unit,
    private val category: TelevisionPlayerCategory,
    private val group: com.renlevel.ui.screens.TelevisionPlayerGroup
) : () -> Unit {
    override fun invoke() = onGroupSelected(category, group)
}
