/*
 * Moves focus onto the primary tabs when the selected tab changes, by passing the shared focus
 * states and requesters to focusPrimaryTabWithRetry. lastFocusedTabIndex records the last tab
 * handled, so a tab is not handled twice in a row.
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
internal fun FocusSelectedTabEffect(
    selectedTabIndex: Int,
    lastFocusedTabIndex: MutableState<Int>,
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
    LaunchedEffect(selectedTabIndex) {
        // Tab 0 is never handled and does not update the record. For example, going 2 → 0 → 2
        // leaves the value at 2, so coming back to 2 requests no focus.
        if (selectedTabIndex == 0 || selectedTabIndex == lastFocusedTabIndex.value) {
            return@LaunchedEffect
        }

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

        // This is set only after the focus call returns, so an early return above leaves the
        // previous value in place.
        lastFocusedTabIndex.value = selectedTabIndex
    }
}
