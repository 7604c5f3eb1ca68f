/*
 * Handles picking a group inside a category: it writes the category and the group's key into the
 * shared states and sets the expanded state to true. It then calls onSelect with the same pair, so
 * observers see the new values before the callback runs.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.data.television.TelevisionCategory

// Stores the chosen category and group, updates [expandedState] and forwards the choice to [onSelect].
class CategoryGroupSelectHandler(
    private val onSelect: (TelevisionCategory, String) -> Unit,
    private val selectedCategory: MutableState<TelevisionCategory?>,
    private val selectedGroup: MutableState<String?>,
    private val expandedState: MutableState<Boolean>
) : Function2<TelevisionPlayerCategory, TelevisionPlayerGroup, Unit> {
    override fun invoke(entry: TelevisionPlayerCategory, group: TelevisionPlayerGroup) {
        selectedCategory.value = entry.category
        selectedGroup.value = group.key
        expandedState.value = true
        onSelect(entry.category, group.key)
    }
}
