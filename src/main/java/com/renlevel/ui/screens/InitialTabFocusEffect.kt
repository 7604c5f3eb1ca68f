/*
 * Focuses the primary tabs once, the first time the tab layout is shown while no player holds the
 * layout. The effect reruns whenever the tabLayout value flips, but initialFocusApplied stops
 * every run after the first one that completes.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renlevel.viewModels.TelevisionUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import androidx.compose.ui.focus.FocusRequester

@Composable
internal fun InitialTabFocusEffect(
    playerActiveForLayout: Boolean,
    tabLayout: State<Boolean>,
    initialFocusApplied: MutableState<Boolean>,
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
    LaunchedEffect(tabLayout.value) {
        // playerActiveForLayout is not an effect key, so a change to it alone does not rerun this
        // check. Only a tabLayout change does.
        if (playerActiveForLayout || !tabLayout.value || initialFocusApplied.value) return@LaunchedEffect
        // This gives the layout a short pause before the request. If tabLayout flips during the
        // pause, this run is cancelled and the flag stays false.
        delay(80)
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
        // The flag is set last, so a run cancelled before this point lets a later layout change
        // try again.
        initialFocusApplied.value = true
    }
}
