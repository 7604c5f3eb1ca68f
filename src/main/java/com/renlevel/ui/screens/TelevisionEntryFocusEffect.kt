/*
 * Decides where the television screen starts: it reads the stored default view once, then maps it
 * to a starting category and to the kind of control that should take focus first. The focus effect
 * later reads entryFocusState and categoryNameState, so both are written before readyState, before
 * the category switch and before doneState, which is set last.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.TelevisionDefaultView
import com.renlevel.data.television.TelevisionCategory
import com.renlevel.viewModels.TelevisionUiState
import kotlinx.coroutines.flow.first

private suspend fun TelevisionEntryFocusEffect(
    prefs: AppPrefs,
    uiState: TelevisionUiState,
    onCategoryChange: (TelevisionCategory) -> Unit,
    entryFocusState: MutableState<TelevisionDefaultEntryFocus?>,
    categoryNameState: MutableState<String?>,
    readyState: MutableState<Boolean>,
    doneState: MutableState<Boolean>,
) {
    // Takes only the first emitted value. A null preference falls back to Default, which starts on
    // Language with the primary tab focused.
    val view = prefs.televisionDefaultViewFlow.first() ?: TelevisionDefaultView.Default
    val targetCategory = when (view) {
        TelevisionDefaultView.Default -> TelevisionCategory.Language
        TelevisionDefaultView.CurrentlyWatching -> TelevisionCategory.CurrentlyWatching
        TelevisionDefaultView.Favourite -> TelevisionCategory.Favourites
        TelevisionDefaultView.CustomChannels -> TelevisionCategory.Custom
        TelevisionDefaultView.PremiumChannels -> TelevisionCategory.Premium
        TelevisionDefaultView.PayPerView -> TelevisionCategory.PayPerView
    }
    val entryFocus = when (view) {
        TelevisionDefaultView.Default -> TelevisionDefaultEntryFocus.PrimaryTab
        TelevisionDefaultView.CurrentlyWatching -> TelevisionDefaultEntryFocus.FirstChannel
        TelevisionDefaultView.Favourite -> TelevisionDefaultEntryFocus.FirstCategory
        TelevisionDefaultView.CustomChannels -> TelevisionDefaultEntryFocus.FirstCategory
        TelevisionDefaultView.PremiumChannels -> TelevisionDefaultEntryFocus.FirstCategory
        TelevisionDefaultView.PayPerView -> TelevisionDefaultEntryFocus.PrimaryTab
    }
    entryFocusState.value = entryFocus
    categoryNameState.value = targetCategory.name
    readyState.value = true
    // Asks for a change only when the screen is not already on the target category, which avoids a
    // redundant callback.
    if (uiState.selectedCategory != targetCategory) {
        onCategoryChange(targetCategory)
    }
    doneState.value = true
}
