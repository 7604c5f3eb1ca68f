/*
 * Unwraps a chosen player category and group into the plain category and the group key, hands them
 * with the index and selected id to onSelect, then clears both pending selection states.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.data.television.TelevisionCategory

class CategoryGroupSelectAction(
    val onSelect: (TelevisionCategory, String?, Int, String?) -> Unit,
    val categoryState: MutableState<TelevisionPlayerCategory?>,
    val groupState: MutableState<TelevisionPlayerGroup?>,
) : (TelevisionPlayerCategory, TelevisionPlayerGroup, Int, String?) -> Unit {
    override fun invoke(
        category: TelevisionPlayerCategory,
        group: TelevisionPlayerGroup,
        index: Int,
        selectedId: String?
    ) {
        val categoryValue = category.category
        val groupValue = group.key
        // onSelect runs before both pending states are cleared.
        onSelect(categoryValue, groupValue, index, selectedId)
        // Because the reset comes after the call, onSelect still finds the old pending values if
        // it reads these states.
        categoryState.value = null
        groupState.value = null
    }
}
