/*
 * Moves focus to a channel row in a lazy list, chosen by index. First it clamps the index to the
 * current channel list. It then records that channel and its selected source through
 * saveChannelFocus. If the row is not visible, it scrolls there, and then it retries a focus
 * request on the row's requester. An empty list, or six failed attempts, falls back to the
 * focusContent overload that takes no index. restoreDisplayCompleted is set to false before the
 * focus is saved.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.viewModels.TelevisionUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private suspend fun focusContent(
    targetIndex: Int,
    listState: LazyListState,
    channels: State<List<TelevisionChannel>>,
    scope: CoroutineScope,
    uiState: TelevisionUiState,
    focusStartRequestFocusRequester: FocusRequester,
    rememberedActiveChannelIndex: State<Map<String, Int>>,
    remembered: Map<String, Int>,
    channelRequesterMap: FocusRequester,
    liveChannels: List<TelevisionChannel>,
    loading: State<Boolean>,
    focusStartRequestFocusAttempted: MutableState<Boolean>,
    rowFocusRequesters: SnapshotStateMap<String, FocusRequester>,
    channelRequesterFocused: MutableState<Boolean>,
    requestFocusAllowed: State<Boolean>,
    adaptivePlaybackRequestFocusAttempted: MutableState<Boolean>,
    showSearchDialog: Boolean,
    playbackFocusRequester: FocusRequester,
    lastPlaybackIntent: State<Boolean>,
    focusBeforePlaybackRequestFocusAttempted: MutableState<Boolean>,
    topToolsRequestFocusAttempted: MutableState<Boolean>,
    pipRequestFocusAttempted: MutableState<Boolean>,
    shortcutMenuRequestFocusAttempted: MutableState<Boolean>,
    lastFocusBeforePlaybackRequestFocusAttempted: MutableState<Boolean>,
    cachedVisibleChannelsText: MutableState<Boolean>,
    expandedSourceKey: MutableState<Boolean>,
    rowSourceKey: MutableState<String>,
    rowSourceFocusedIndices: MutableState<Map<String, Int>>,
    selectedChannelSourceIndex: State<Map<String, Int>>,
    restoreDisplayCompleted: MutableState<Boolean>,
    focusMemory: TelevisionFocusMemory,
    lastFocusedSourceIndex: SnapshotStateMap<String, String>,
    channelRowRequesters: SnapshotStateMap<String, FocusRequester>,
) {
    // The list is read once, so the clamp, the lookup and the visibility check all use the same
    // snapshot.
    val channelList = channels.value
    if (channelList.isEmpty()) {
        // This calls the shorter overload, not this function again, so an empty list cannot
        // recurse here.
        focusContent(
            scope,
            uiState,
            focusStartRequestFocusRequester,
            rememberedActiveChannelIndex,
            remembered,
            channelRequesterMap,
            liveChannels,
            loading,
            focusStartRequestFocusAttempted,
            rowFocusRequesters,
            channelRequesterFocused,
            requestFocusAllowed,
            adaptivePlaybackRequestFocusAttempted,
            showSearchDialog,
            playbackFocusRequester,
            lastPlaybackIntent,
            focusBeforePlaybackRequestFocusAttempted,
            topToolsRequestFocusAttempted,
            pipRequestFocusAttempted,
            shortcutMenuRequestFocusAttempted,
            lastFocusBeforePlaybackRequestFocusAttempted,
            cachedVisibleChannelsText,
            expandedSourceKey,
            rowSourceKey,
            rowSourceFocusedIndices,
        )
        return
    }
    // Because the list is not empty, lastIndex is at least 0. For example, a target of 12 with 5
    // channels becomes 4, and -3 becomes 0.
    val clampedIndex = targetIndex.coerceIn(0, channelList.lastIndex)
    val targetChannel = channelList[clampedIndex]
    // A channel with no stored choice uses source index 0.
    val sourceIndex = selectedChannelSourceIndex.value[targetChannel.channelKey] ?: 0
    restoreDisplayCompleted.value = false
    // The source members come from resolveChannelSource with no selected key. The resolution then
    // rests only on the cache, the focus memory and the UI state.
    saveChannelFocus(
        focusMemory = focusMemory,
        uiState = uiState,
        memberCache = lastFocusedSourceIndex,
        channel = targetChannel,
        sourceIndex = sourceIndex,
        sourceMembers = resolveChannelSource(
            memberCache = lastFocusedSourceIndex,
            focusMemory = focusMemory,
            uiState = uiState,
            channel = targetChannel,
            selectedSourceKey = null,
        ),
    )
    // 目标行不可见时先滚动到该行。
    val targetVisible = listState.layoutInfo.visibleItemsInfo.any {
        // This compares lazy-list item indices with the clamped channel index, so it assumes list
        // items and channels share positions.
        it.index == clampedIndex
    }
    if (!targetVisible) {
        // A failed scroll is swallowed, and the focus attempts below still run.
        runCatching { listState.scrollToItem(clampedIndex) }
    }
    // 重试请求目标行焦点，请求成功后立即停止。
    repeat(6) {
        // A throwing request is turned into false by getOrDefault, so it counts as a failed
        // attempt rather than ending the loop.
        val focusRequested = runCatching {
            // getOrPut stores a new requester if the row has none yet. A request on one that is
            // not attached yet returns false.
            channelRowRequesters.getOrPut(targetChannel.channelKey) { FocusRequester() }
                .requestFocus(FocusDirection.Enter)
        }.getOrDefault(false)
        // The wait happens even after a successful request. Six attempts take at most about 96 ms
        // before the fallback.
        delay(16)
        if (focusRequested) {
            return
        }
    }
    // Reached only when no attempt could request focus on the target row.
    focusContent(
        scope,
        uiState,
        focusStartRequestFocusRequester,
        rememberedActiveChannelIndex,
        remembered,
        channelRequesterMap,
        liveChannels,
        loading,
        focusStartRequestFocusAttempted,
        rowFocusRequesters,
        channelRequesterFocused,
        requestFocusAllowed,
        adaptivePlaybackRequestFocusAttempted,
        showSearchDialog,
        playbackFocusRequester,
        lastPlaybackIntent,
        focusBeforePlaybackRequestFocusAttempted,
        topToolsRequestFocusAttempted,
        pipRequestFocusAttempted,
        shortcutMenuRequestFocusAttempted,
        lastFocusBeforePlaybackRequestFocusAttempted,
        cachedVisibleChannelsText,
        expandedSourceKey,
        rowSourceKey,
        rowSourceFocusedIndices,
    )
}
