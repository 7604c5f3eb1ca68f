/*
 * Consumes a pending selection key and routes focus to the matching place on the live television
 * screen. A special top-control key, or an empty Favourites list, starts the top-control focus
 * path with retry. A key found in channelsList starts focus on that row by its index. Each handled
 * case clears the key before launching, so one request causes one launch.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.television.TelevisionCategory
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.viewModels.TelevisionUiState
import kotlinx.coroutines.CoroutineScope

internal fun pendingSelectionEffect(
    uiState: TelevisionUiState,
    selectedKeyState: MutableState<String?>,
    scope: CoroutineScope,
    firstRequester: FocusRequester,
    channelsState: State<List<TelevisionChannel>>,
    progressByKey: MutableMap<String?, TelevisionLiveProgress?>,
    secondRequester: FocusRequester,
    categories: List<TelevisionCategory>,
    categoriesState: State<List<TelevisionCategory>>,
    searchState: MutableState<List<TelevisionChannel>?>,
    channelIndex: SnapshotStateMap<String?, Int?>,
    categoryState: MutableState<TelevisionCategory?>,
    favouritesState: State<List<TelevisionChannel>>,
    focusedKeyState: MutableState<String?>,
    thirdRequester: FocusRequester,
    recentState: State<List<TelevisionChannel>>,
    queryState: MutableState<String?>,
    loadingState: MutableState<Boolean?>,
    errorState: MutableState<String?>,
    pendingState: MutableState<String?>,
    expandedState: MutableState<Boolean?>,
    playingState: MutableState<TelevisionChannel?>,
    titleState: MutableState<String?>,
    expandedKeysState: MutableState<Set<String?>?>,
    focusedChannelState: MutableState<TelevisionChannel?>,
    channelsList: State<List<TelevisionChannel>>,
    listState: LazyListState,
    scrollState: State<ChannelScrollTarget?>,
    dialogState: MutableState<TelevisionLiveUiMode?>,
    visibleState: TelevisionFocusMemory,
    indexByKey: SnapshotStateMap<String?, Int?>,
    keyByIndex: SnapshotStateMap<Int?, String?>,
) {
    // A null key means no pending selection, so the function returns without side effects.
    val key: String = selectedKeyState.value ?: return
    // This fixed sentinel asks for the top control rather than a channel, so no list lookup is
    // done.
    if (key == "__top_control__") {
        selectedKeyState.value = null
        // Arguments are positional, and the literal false fills a flag parameter, so their order
        // must match launchTopControlWithRetry's signature.
        launchTopControlWithRetry(
            scope,
            uiState,
            firstRequester,
            channelsState,
            progressByKey,
            secondRequester,
            categories,
            categoriesState,
            searchState,
            channelIndex,
            categoryState,
            favouritesState,
            focusedKeyState,
            false,
            thirdRequester,
            recentState,
            queryState,
            loadingState,
            errorState,
            pendingState,
            expandedState,
            playingState,
            titleState,
            expandedKeysState,
            focusedChannelState
        )
        // Returning here keeps the sentinel from being searched for as a channel key below.
        return
    }
    // The first match by channelKey wins and -1 means not found; for example, keys [a, b, b] with
    // key b give index 1.
    val index: Int = channelsList.value.indexOfFirst { channel -> channel.channelKey == key }
    // When the key is not found and the category is not an empty Favourites list, the key stays
    // set, so a later run can act on it once channelsList contains it.
    if (index >= 0) {
        selectedKeyState.value = null
        // Takes the same arguments as the top-control call plus list state, scroll target, dialog
        // mode, focus memory, both index maps and the found index at the end.
        launchFocusContent(
            scope,
            listState,
            channelsList,
            uiState,
            firstRequester,
            channelsState,
            progressByKey,
            secondRequester,
            categories,
            categoriesState,
            searchState,
            channelIndex,
            categoryState,
            favouritesState,
            focusedKeyState,
            false,
            thirdRequester,
            recentState,
            queryState,
            loadingState,
            errorState,
            pendingState,
            expandedState,
            playingState,
            titleState,
            expandedKeysState,
            focusedChannelState,
            scrollState,
            dialogState,
            visibleState,
            indexByKey,
            keyByIndex,
            index
        )
    } else if (uiState.selectedCategory == TelevisionCategory.Favourites && channelsList.value.isEmpty()) {
        // Favourites with no channels has no row to focus, so focus falls back to the top control
        // instead of waiting for the key to appear.
        selectedKeyState.value = null
        launchTopControlWithRetry(
            scope,
            uiState,
            firstRequester,
            channelsState,
            progressByKey,
            secondRequester,
            categories,
            categoriesState,
            searchState,
            channelIndex,
            categoryState,
            favouritesState,
            focusedKeyState,
            false,
            thirdRequester,
            recentState,
            queryState,
            loadingState,
            errorState,
            pendingState,
            expandedState,
            playingState,
            titleState,
            expandedKeysState,
            focusedChannelState
        )
    }
}
