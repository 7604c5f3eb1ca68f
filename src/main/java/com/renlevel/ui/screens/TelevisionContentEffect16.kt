/*
 * Restores focus when the selected tab changes, either into the channel content or to the top
 * controls. isFocusIndexValid decides whether focusMemory still fits the current state and
 * channels. If it does, resolveFocusIndex picks the target for launchFocusContent; otherwise
 * launchTopControlWithRetry takes over. The shared states and requesters flow into whichever path
 * is chosen.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.viewModels.TelevisionUiState
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun TelevisionContentEffect16(
    selectedTabIndex: Int,
    lastFocusedTabIndex: MutableState<Int>,
    suppressFocusMemoryForTab: Boolean,
    focusMemory: TelevisionFocusMemory,
    t: TelevisionUiState,
    channels: State<List<TelevisionChannel>>,
    gridFocusState: State<Any?>,
    focusScope: CoroutineScope,
    channelGridState: LazyListState,
    requestClosestFocus: FocusRequester,
    focusRequestToken: State<Long>,
    loading: Map<Any?, Throwable>,
    retryDelaysMs: FocusRequester,
    context: List<Any?>,
    requestFocus: State<Any?>,
    lastHandledToken: MutableState<Any?>,
    focusAnchoredItems: SnapshotStateMap<Any?, Any?>,
    pendingItemKey: MutableState<Any?>,
    requestToken: State<Any?>,
    favouritePlusRequester: MutableState<Any?>,
    controlFocusRequester: FocusRequester,
    onFocused: State<Any?>,
    onFavouritePlus: MutableState<Any?>,
    playlistFocusRequester: MutableState<Any?>,
    playlistTabPlusRequester: MutableState<Any?>,
    updateFocusRequester: MutableState<Any?>,
    onUpdateFocused: MutableState<Any?>,
    settingsFocusRequester: MutableState<Any?>,
    onSettingsFocused: MutableState<Any?>,
    subscribeFocusRequester: MutableState<Any?>,
    onSubscribeFocused: MutableState<Any?>,
    playerWinbackToken: State<Any?>,
    pendingTopControl: MutableState<Any?>,
    winbackDebounceCancelled: SnapshotStateMap<Any?, Any?>,
    winbackTriggered: SnapshotStateMap<Any?, Any?>
) {
    // The effect is keyed only on selectedTabIndex, so changes to focusMemory, channels or the
    // suppress flag alone do not rerun it.
    LaunchedEffect(selectedTabIndex) {
        // This is the same guard as in the tab focus effect. For example, going 3 → 0 → 3 leaves
        // the record at 3, so the return to tab 3 does nothing.
        if (selectedTabIndex == 0 || selectedTabIndex == lastFocusedTabIndex.value) {
            return@LaunchedEffect
        }

        // Returning here also skips the final assignment, so the old record stays. A later switch
        // back to this tab with suppression off can still restore focus.
        if (suppressFocusMemoryForTab) {
            return@LaunchedEffect
        }

        // restoreScaffold alone chooses between the two branches below.
        val restoreScaffold = isFocusIndexValid(focusMemory, t, channels, gridFocusState)

        if (restoreScaffold) {
            // The index is resolved only after the validity check has passed.
            val targetIndex = resolveFocusIndex(focusMemory, t, channels)

            // The false argument sits in the same slot as in the fallback call. Only this path
            // also receives the grid state, the winback states, focusMemory and the resolved
            // index.
            launchFocusContent(
                focusScope,
                channelGridState,
                gridFocusState,
                t,
                requestClosestFocus,
                focusRequestToken,
                loading,
                retryDelaysMs,
                context,
                requestFocus,
                lastHandledToken,
                focusAnchoredItems,
                pendingItemKey,
                requestToken,
                favouritePlusRequester,
                false,
                controlFocusRequester,
                onFocused,
                onFavouritePlus,
                playlistFocusRequester,
                playlistTabPlusRequester,
                updateFocusRequester,
                onUpdateFocused,
                settingsFocusRequester,
                onSettingsFocused,
                subscribeFocusRequester,
                onSubscribeFocused,
                playerWinbackToken,
                pendingTopControl,
                focusMemory,
                winbackDebounceCancelled,
                winbackTriggered,
                targetIndex
            )
        } else {
            // This fallback runs when the remembered position is not valid. Focus goes to the top
            // controls with the same requesters and callbacks, but without the grid or winback
            // state.
            launchTopControlWithRetry(
                focusScope,
                t,
                requestClosestFocus,
                focusRequestToken,
                loading,
                retryDelaysMs,
                context,
                requestFocus,
                lastHandledToken,
                focusAnchoredItems,
                pendingItemKey,
                requestToken,
                favouritePlusRequester,
                false,
                controlFocusRequester,
                onFocused,
                onFavouritePlus,
                playlistFocusRequester,
                playlistTabPlusRequester,
                updateFocusRequester,
                onUpdateFocused,
                settingsFocusRequester,
                onSettingsFocused,
                subscribeFocusRequester,
                onSubscribeFocused
            )
        }

        // Both branches reach this line after their launch call returns, which records the tab so
        // it is not handled twice in a row.
        lastFocusedTabIndex.value = selectedTabIndex
    }
}
