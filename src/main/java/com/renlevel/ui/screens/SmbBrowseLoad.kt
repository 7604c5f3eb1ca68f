/*
 * Refreshes the SMB browser lists in a fixed order, passing its many states on to refreshShares
 * and then, depending on errorState, to refreshFolders.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renlevel.data.SmbSource
import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Reloads the share list and, when [errorState] is not blank, the folder
 * list as well.
 */
private suspend fun smbBrowseLoad(
    pathState: MutableState<SmbTarget?>,
    hostState: MutableState<String>,
    pathFlow: MutableState<StateFlow<SmbTarget?>?>,
    scope: MutableState<CoroutineScope?>,
    loadingState: MutableState<Boolean>,
    sourceState: State<SmbSource?>,
    prefs: MutableState<AppPrefs?>,
    onBack: MutableState<(() -> Unit)?>,
    pathInput: MutableState<String>,
    hostInput: MutableState<String>,
    entries: MutableState<List<String>>,
    hiddenFlag: MutableState<Boolean>,
    errorState: MutableState<String>,
    searchState: MutableState<String>,
    selectionState: MutableState<Set<String>>,
) {
    // Both calls are sequential suspend calls, so this one runs to completion before the check
    // below. The check therefore reads errorState as it stands after the share refresh.
    refreshShares(
        pathState, hostState, pathFlow, scope, loadingState, sourceState, prefs, onBack,
        pathInput, hostInput, entries, hiddenFlag,
    )
    if (errorState.value.isNotBlank()) {
        // refreshFolders also receives errorState, searchState and selectionState, which
        // refreshShares does not get.
        refreshFolders(
            pathState, errorState, hostState, pathFlow, searchState, scope, loadingState,
            sourceState, prefs, onBack, pathInput, hostInput, entries, selectionState,
        )
    }
}
