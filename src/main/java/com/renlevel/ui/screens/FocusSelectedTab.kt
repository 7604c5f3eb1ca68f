/*
 * Suspend entry point that hands the tab requesters, selected tab, and pending selection key and
 * index straight to requestSelectedTabFocusImmediately.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

private suspend fun focusSelectedTab(
    requesters: List<FocusRequester>,
    selectedTabState: MutableState<FavouritesTab>,
    pendingSelectionKeyState: MutableState<String?>,
    pendingSelectionIndexState: MutableState<Int>
) {
    requestSelectedTabFocusImmediately(requesters, selectedTabState, pendingSelectionKeyState, pendingSelectionIndexState)
}
