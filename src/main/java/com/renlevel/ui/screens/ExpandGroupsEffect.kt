/*
 * Runs a one-shot content refresh once the expand flag is raised and channels exist. The flag is
 * lowered before handleContentUpdate is called, so later runs of this effect return early until
 * something raises it again. All the other screen state is passed straight through, and this
 * function itself reads only expandedState and channelsState.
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

internal fun expandGroupsEffect(
    expandedState: MutableState<Boolean>,
    channelsState: State<List<TelevisionChannel>>,
    uiState: TelevisionUiState,
    firstRequester: FocusRequester,
    scope: CoroutineScope,
    secondRequester: FocusRequester,
    groupsState: State<List<TelevisionGroupedChannelRow>>,
    progressByKey: MutableMap<String?, TelevisionLiveProgress?>,
    categories: List<TelevisionCategory>,
    categoriesState: State<List<TelevisionCategory>>,
    searchState: MutableState<List<TelevisionChannel>?>,
    channelIndex: SnapshotStateMap<String?, Int?>,
    focusState: MutableState<String?>,
    keyState: State<String?>,
    dialogState: MutableState<TelevisionLiveUiMode?>,
    thirdRequester: FocusRequester,
    recentState: State<List<TelevisionChannel>>,
    loadingState: MutableState<Boolean?>,
    errorState: MutableState<String?>,
    pendingState: MutableState<String?>,
    queryState: MutableState<String?>,
    titleState: MutableState<String?>,
    playingState: MutableState<TelevisionChannel?>,
    focusedState: MutableState<TelevisionChannel?>,
    expandedKeysState: MutableState<Set<String?>?>,
    scrollState: MutableState<ChannelScrollTarget?>,
    visibleState: MutableState<Boolean?>,
    focusMemory: TelevisionFocusMemory,
    favouritesState: State<List<TelevisionChannel>>,
    listState: LazyListState,
    recentsState: State<List<TelevisionChannel>>,
    indexByKey: SnapshotStateMap<String?, Int?>,
    keyByIndex: SnapshotStateMap<Int?, String?>,
) {
    if (!expandedState.value) {
        return
    }
    // With no channels yet the flag stays raised, so the request is kept and acted on in a later
    // call once channels arrive.
    if (channelsState.value.isEmpty()) {
        return
    }
    // Lowered before the update runs, so the update sees the flag down and a repeated call stops
    // at the first check.
    expandedState.value = false
    // Arguments are positional and their order differs from this function's own (channelsState
    // comes before expandedState); the literal false fills one flag parameter, so positions must
    // follow handleContentUpdate's signature.
    handleContentUpdate(
        channelsState,
        expandedState,
        uiState,
        firstRequester,
        scope,
        secondRequester,
        groupsState,
        progressByKey,
        categories,
        categoriesState,
        searchState,
        channelIndex,
        focusState,
        keyState,
        dialogState,
        false,
        thirdRequester,
        recentState,
        loadingState,
        errorState,
        pendingState,
        queryState,
        titleState,
        playingState,
        focusedState,
        expandedKeysState,
        scrollState,
        visibleState,
        focusMemory,
        favouritesState,
        listState,
        recentsState,
        indexByKey,
        keyByIndex
    )
}
