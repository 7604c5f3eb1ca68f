/*
 * Turns a channel pick into an asynchronous focus move. invoke starts a coroutine in the held
 * scope and passes the channel and every held value to focusActiveChannelTarget, which does the
 * work. The launcher keeps no state of its own. The maps and state holders it carries are shared
 * with whoever built it, so changes the target makes show up there. invoke returns before the
 * focus work finishes, so callers cannot rely on focus having moved when it returns.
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
import kotlinx.coroutines.launch

/**
 * The plain channels list and channelIndexMap are references fixed at construction, while the
 * state holders are read when the coroutine runs. A launcher built before the channel list changes
 * keeps the earlier references.
 */
class FocusActiveChannelLauncher(
    val scope: CoroutineScope,
    val focusRequesters: SnapshotStateMap<Pair<String?, String>, FocusRequester>,
    val channelSelectedState: MutableState<Pair<String, Pair<String?, String>?>>,
    val channelFocusedState: MutableState<Pair<String, Pair<String?, String>?>?>,
    val favouriteRequesters: SnapshotStateMap<String, FocusRequester>,
    val focusMemory: TelevisionFocusMemory,
    val uiState: TelevisionUiState,
    val isLoadingState: State<Boolean>,
    val listState: LazyListState,
    val hasMoreState: State<Boolean>,
    val focusRequester: FocusRequester,
    val firstItemVisibleState: State<Boolean>,
    val channelIndexMap: Map<String, Int>,
    val secondFocusRequester: FocusRequester,
    val channels: List<TelevisionChannel>,
    val activeChannelIdState: State<String?>,
    val searchQueryState: MutableState<String>,
    val groupRequesters: SnapshotStateMap<String, FocusRequester>,
    val scrollPositionState: MutableState<Int>,
    val visibleRangeState: State<Pair<Int, Int>>,
    val pendingFocusState: MutableState<Pair<String?, String>?>,
    val pendingFocusRequester: FocusRequester,
    val overlayVisibleState: State<Boolean>,
    val isMenuOpenState: MutableState<Boolean>,
    val menuAnchorState: MutableState<String?>,
    val selectedGroupState: MutableState<TelevisionCategory?>,
    val categoryState: MutableState<TelevisionPlayerCategory?>,
    val epgVisibleState: MutableState<Boolean>,
    val errorState: MutableState<String?>,
    val retryState: MutableState<Int>,
    val playerState: MutableState<TelevisionPlayer?>,
    val fullscreenState: MutableState<Boolean>,
    val bufferingState: State<Boolean>,
    val volumeState: MutableState<Float>,
    val channelRequesters: SnapshotStateMap<String, FocusRequester>,
) : (TelevisionChannel) -> Unit {
    // Each call starts its own coroutine, so the focus work of two quick picks can overlap.
    override fun invoke(channel: TelevisionChannel) {
        // If the scope is already cancelled, the coroutine's body does not run and no focus change
        // happens for that channel.
        scope.launch {
            // The same scope is passed on as a parameter, so the target can start further
            // coroutines as children of it.
            focusActiveChannelTarget(
                channel = channel,
                focusRequesters = focusRequesters,
                channelSelectedState = channelSelectedState,
                channelFocusedState = channelFocusedState,
                favouriteRequesters = favouriteRequesters,
                focusMemory = focusMemory,
                uiState = uiState,
                isLoadingState = isLoadingState,
                scope = scope,
                listState = listState,
                hasMoreState = hasMoreState,
                focusRequester = focusRequester,
                firstItemVisibleState = firstItemVisibleState,
                channelIndexMap = channelIndexMap,
                secondFocusRequester = secondFocusRequester,
                channels = channels,
                activeChannelIdState = activeChannelIdState,
                searchQueryState = searchQueryState,
                groupRequesters = groupRequesters,
                scrollPositionState = scrollPositionState,
                visibleRangeState = visibleRangeState,
                pendingFocusState = pendingFocusState,
                pendingFocusRequester = pendingFocusRequester,
                overlayVisibleState = overlayVisibleState,
                isMenuOpenState = isMenuOpenState,
                menuAnchorState = menuAnchorState,
                selectedGroupState = selectedGroupState,
                categoryState = categoryState,
                epgVisibleState = epgVisibleState,
                errorState = errorState,
                retryState = retryState,
                playerState = playerState,
                fullscreenState = fullscreenState,
                bufferingState = bufferingState,
                volumeState = volumeState,
                channelRequesters = channelRequesters,
            )
        }
    }
}
