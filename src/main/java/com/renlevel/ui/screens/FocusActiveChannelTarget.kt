/*
 * Moves focus to a channel's entry in the TV channel list. If the channel is the last selected one
 * and has more than one source, it first requests focus on that source's row requester, up to six
 * times. It returns early once focusMemory reports this channel. Otherwise, or if those attempts
 * never match, it looks up the channel's remembered index and hands the rest of the work to
 * launchFocusContent. Most parameters are only passed through to that call.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.viewModels.TelevisionUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private suspend fun focusActiveChannelTarget(
    channel: TelevisionChannel,
    rowFocusRequesters: SnapshotStateMap<String, FocusRequester>,
    lastSelectedChannelKey: MutableState<String>,
    lastSelectedSourceKey: MutableState<String>,
    lastFocusedSourceIndex: SnapshotStateMap<String, String>,
    focusMemory: TelevisionFocusMemory,
    uiState: TelevisionUiState,
    rememberedActiveChannelIndex: State<Map<String, Int>>,
    scope: CoroutineScope,
    listState: LazyListState,
    channels: State<List<TelevisionChannel>>,
    tabRequesterMap: FocusRequester,
    requestFocusAllowed: State<Boolean>,
    restoreChannelRequestScheduled: Map<String, Int>,
    lastRestorableChannelRequester: FocusRequester,
    liveChannels: List<TelevisionChannel>,
    restoreRequestScheduled: State<Boolean>,
    categoryRetryRequestPending: MutableState<Boolean>,
    focusRequesterMap: SnapshotStateMap<String, FocusRequester>,
    restoreDisplayCompleted: MutableState<Boolean>,
    selectChannelRequester: State<Boolean>,
    channelFocusRequested: MutableState<Boolean>,
    expandedTabsRequester: FocusRequester,
    adaptivePlaybackRequestFocusAttempted: State<Boolean>,
    focusBeforePlaybackRequestFocusAttempted: MutableState<Boolean>,
    showSearchDialog: MutableState<Boolean>,
    shortcutMenuRequestFocusAttempted: MutableState<Boolean>,
    lastFocusBeforePlaybackRequestFocusAttempted: MutableState<Boolean>,
    cachedVisibleChannels: MutableState<Boolean>,
    cachedVisibleChannelsText: MutableState<Boolean>,
    expandedSourceKey: MutableState<Boolean>,
    rowSourceKey: MutableState<String>,
    rowSourceFocusedIndices: MutableState<Map<String, Int>>,
    selectedChannelSourceIndex: State<Map<String, Int>>,
    focusRestorePending: MutableState<Boolean>,
    channelRowRequesters: SnapshotStateMap<String, FocusRequester>,
) {
    // The source-row attempt is made only for the last selected channel and only when it has more
    // than one source. Single-source channels and other channels go straight to the index lookup
    // below.
    if (lastSelectedChannelKey.value == channel.channelKey && channel.sourceCount > 1) {
        // The key is worked out from the last selected source key, the focus memory and the
        // per-channel cache. If no row requester is registered under that key, the retry loop is
        // skipped.
        val sourceKey = resolveChannelSource(
            selectedSourceKey = lastSelectedSourceKey.value,
            memberCache = lastFocusedSourceIndex,
            focusMemory = focusMemory,
            uiState = uiState,
            channel = channel,
        ).sourceKey
        // 重试请求源焦点；全部失败时回退到频道行焦点。
        rowFocusRequesters[sourceKey]?.let { sourceRequester ->
            repeat(6) {
                // runCatching swallows a throwing request, so an exception still counts as one of
                // the six attempts.
                runCatching { sourceRequester.requestFocus() }
                // Six attempts with a 30 ms wait each give at most about 180 ms before falling
                // through to the index path.
                delay(30)
                // Success is judged by focusMemory.channelKey now matching this channel. The
                // return value of requestFocus is not used.
                if (focusMemory.channelKey == channel.channelKey) {
                    return
                }
            }
        }
    }
    // A channel with no remembered index gets -1. That skips the hand-off, so the function ends
    // without requesting any further focus.
    val targetIndex = rememberedActiveChannelIndex.value[channel.channelKey] ?: -1
    if (targetIndex >= 0) {
        // The arguments are positional, so their order must match launchFocusContent's parameter
        // list exactly, with targetIndex last.
        launchFocusContent(
            scope,
            listState,
            channels,
            uiState,
            tabRequesterMap,
            requestFocusAllowed,
            restoreChannelRequestScheduled,
            lastRestorableChannelRequester,
            liveChannels,
            restoreRequestScheduled,
            categoryRetryRequestPending,
            focusRequesterMap,
            restoreDisplayCompleted,
            selectChannelRequester,
            channelFocusRequested,
            false,
            expandedTabsRequester,
            adaptivePlaybackRequestFocusAttempted,
            focusBeforePlaybackRequestFocusAttempted,
            showSearchDialog,
            shortcutMenuRequestFocusAttempted,
            lastFocusBeforePlaybackRequestFocusAttempted,
            cachedVisibleChannels,
            cachedVisibleChannelsText,
            expandedSourceKey,
            rowSourceKey,
            rowSourceFocusedIndices,
            selectedChannelSourceIndex,
            focusRestorePending,
            focusMemory,
            lastFocusedSourceIndex,
            channelRowRequesters,
            targetIndex,
        )
    }
}
