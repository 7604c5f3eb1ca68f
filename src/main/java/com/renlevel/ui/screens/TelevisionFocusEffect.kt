/*
 * Carries out the entry focus chosen by the entry effect once the screen shows the expected
 * category. It reads the pending focus kind and category name, pauses briefly, then takes one of
 * three paths: it focuses the first item of the category's list, hands off to handleContentUpdate
 * for the first channel, or starts launchFocusPrimaryTabWithRetry. Each path clears both pending
 * states, so a later run returns at once instead of moving focus again. The first-item path falls
 * back to the primary tab when nothing could take focus.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.television.TelevisionCategory
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionLanguage
import com.renlevel.viewModels.TelevisionUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private suspend fun TelevisionFocusEffect(
    skipFocus: Boolean,
    uiState: TelevisionUiState,
    entryFocusState: MutableState<TelevisionDefaultEntryFocus?>,
    categoryNameState: MutableState<String?>,
    languagesState: State<List<TelevisionLanguage>>,
    languageRequesters: MutableMap<TelevisionLanguage, FocusRequester>,
    favouritesState: State<List<String>>,
    favouriteRequesters: SnapshotStateMap<String, FocusRequester>,
    customState: State<List<String>>,
    premiumState: State<List<String>>,
    coroutineScope: CoroutineScope,
    lastFocusTime: MutableLongState,
    selectedChannelState: MutableState<TelevisionChannel?>,
    selectedCategoryState: MutableState<String?>,
    focusedIndexState: MutableState<Int>,
    scrollRequestState: MutableState<Int?>,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    visibilityState: MutableState<Boolean>,
    expandedState: MutableState<Boolean>,
    categories: List<TelevisionCategory>,
    pendingFocusState: MutableState<Boolean>,
    channelListState: State<List<TelevisionChannel>>,
    channelSelectionState: MutableState<Int?>,
    primaryTabRequester: FocusRequester,
    firstChannelRequester: FocusRequester,
    focusedLanguageState: MutableState<TelevisionLanguage?>,
    focusedCategoryState: MutableState<String?>,
    pendingScrollState: MutableState<Boolean>,
    categoryRequester: FocusRequester,
    selectedLanguageState: MutableState<TelevisionLanguage?>,
    focusMemory: TelevisionFocusMemory,
    focusedChannelState: State<TelevisionChannel?>,
    listState: LazyListState,
    visibleChannelState: State<TelevisionChannel?>,
    languageRequesterMap: SnapshotStateMap<TelevisionLanguage, FocusRequester>,
    categoryRequesterMap: SnapshotStateMap<String, FocusRequester>,
) {
    // Both pending values must be present. A null in either means no entry focus is waiting, and
    // the effect does nothing.
    val pendingEntryFocus = entryFocusState.value ?: return
    val pendingEntryCategoryName = categoryNameState.value ?: return
    // The category is stored as a name, so it is parsed back here. valueOf throws for an unknown
    // name, and that case is treated as Language.
    val pendingEntryCategory = runCatching { TelevisionCategory.valueOf(pendingEntryCategoryName) }
        .getOrDefault(TelevisionCategory.Language)
    // Returns before clearing anything, so the pending entry focus survives a skipped run and can
    // still be applied on a later one.
    if (skipFocus) return
    // Waits until the category switch requested by the entry effect has been applied. For example,
    // a stored Favourite view sets the name Favourites, and nothing happens while the screen still
    // shows Language.
    if (uiState.selectedCategory != pendingEntryCategory) return
    // Pauses 120 ms before requesting focus, which gives the category's items a chance to be
    // attached.
    delay(120)
    when (pendingEntryFocus) {
        TelevisionDefaultEntryFocus.FirstCategory -> {
            // Each branch tries the first entry of that category's list and yields true only when
            // requestFocus does not throw. An empty list gives null, which compares unequal to
            // true and so yields false. Favourites, Custom and Premium all look up their requester
            // in favouriteRequesters by title, and any other category yields false.
            val focusedFirstCategoryItem = when (uiState.selectedCategory) {
                TelevisionCategory.Language -> languagesState.value.firstOrNull()?.let { language ->
                    runCatching { languageRequesters.getRequester(language).requestFocus() }.isSuccess
                } == true
                TelevisionCategory.Favourites -> favouritesState.value.firstOrNull()?.let { title ->
                    runCatching { favouriteRequesters.findOrCreateFocusRequester(title).requestFocus() }.isSuccess
                } == true
                TelevisionCategory.Custom -> customState.value.firstOrNull()?.let { title ->
                    runCatching { favouriteRequesters.findOrCreateFocusRequester(title).requestFocus() }.isSuccess
                } == true
                TelevisionCategory.Premium -> premiumState.value.firstOrNull()?.let { title ->
                    runCatching { favouriteRequesters.findOrCreateFocusRequester(title).requestFocus() }.isSuccess
                } == true
                else -> false
            }
            // Cleared whether or not focus landed, so this entry path runs once per pending
            // request.
            entryFocusState.value = null
            categoryNameState.value = null
            // Fall back to the primary tab when no first item could take focus.
            if (!focusedFirstCategoryItem) {
                launchFocusPrimaryTabWithRetry(
                    coroutineScope = coroutineScope,
                    lastFocusTime = lastFocusTime,
                    selectedChannelState = selectedChannelState,
                    selectedCategoryState = selectedCategoryState,
                    focusedIndexState = focusedIndexState,
                    scrollRequestState = scrollRequestState,
                    loadingState = loadingState,
                    errorState = errorState,
                    visibilityState = visibilityState,
                    expandedState = expandedState,
                    categories = categories,
                    uiState = uiState,
                )
            }
        }
        TelevisionDefaultEntryFocus.FirstChannel -> {
            entryFocusState.value = null
            categoryNameState.value = null
            // Set before the call. The same state object is passed into handleContentUpdate along
            // with firstChannelRequester.
            pendingFocusState.value = true
            // The arguments are positional, so their order must match handleContentUpdate's
            // parameter list exactly. The literal false fills one of its Boolean parameters.
            handleContentUpdate(
                channelListState,
                channelSelectionState,
                uiState,
                primaryTabRequester,
                coroutineScope,
                firstChannelRequester,
                languagesState,
                languageRequesters,
                categories,
                favouritesState,
                focusedLanguageState,
                favouriteRequesters,
                focusedCategoryState,
                premiumState,
                pendingScrollState,
                false,
                categoryRequester,
                customState,
                selectedLanguageState,
                selectedChannelState,
                selectedCategoryState,
                focusedIndexState,
                scrollRequestState,
                loadingState,
                errorState,
                visibilityState,
                expandedState,
                pendingFocusState,
                focusMemory,
                focusedChannelState,
                listState,
                visibleChannelState,
                languageRequesterMap,
                categoryRequesterMap,
            )
        }
        TelevisionDefaultEntryFocus.PrimaryTab -> {
            entryFocusState.value = null
            categoryNameState.value = null
            // Focus is not requested directly here; it is handed to launchFocusPrimaryTabWithRetry
            // along with coroutineScope.
            launchFocusPrimaryTabWithRetry(
                coroutineScope = coroutineScope,
                lastFocusTime = lastFocusTime,
                selectedChannelState = selectedChannelState,
                selectedCategoryState = selectedCategoryState,
                focusedIndexState = focusedIndexState,
                scrollRequestState = scrollRequestState,
                loadingState = loadingState,
                errorState = errorState,
                visibilityState = visibilityState,
                expandedState = expandedState,
                categories = categories,
                uiState = uiState,
            )
        }
    }
}
