/*
 * Gives the parent a callback that focuses the primary tabs through focusPrimaryTabWithRetry,
 * using the shared focus states and requesters. The callback is handed over once for each distinct
 * onFocusClosestControlReady value, and a null value skips the hand-off.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.renlevel.viewModels.TelevisionUiState
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.focus.FocusRequester

@Composable
internal fun ProvidePrimaryTabFocusEffect(
    onFocusClosestControlReady: ((() -> Unit) -> Unit)?,
    focusScope: CoroutineScope,
    focusRequestToken: MutableLongState,
    focusSettings: MutableState<*>,
    focusUpdate: MutableState<*>,
    focusEpgGuide: MutableState<*>,
    focusArchive: MutableState<*>,
    focusPlaylist: MutableState<*>,
    focusCategory: MutableState<*>,
    focusChannel: MutableState<*>,
    focusPending: MutableState<*>,
    primaryTabRequesters: List<FocusRequester>,
    uiState: TelevisionUiState
) {
    LaunchedEffect(onFocusClosestControlReady) {
        // The lambda captures uiState as it was when this effect started. It does not pick up a
        // newer uiState until onFocusClosestControlReady changes and the effect restarts.
        onFocusClosestControlReady?.invoke {
            focusPrimaryTabWithRetry(
                focusScope,
                focusRequestToken,
                focusSettings,
                focusUpdate,
                focusEpgGuide,
                focusArchive,
                focusPlaylist,
                focusCategory,
                focusChannel,
                focusPending,
                primaryTabRequesters,
                uiState
            )
        }
    }
}
