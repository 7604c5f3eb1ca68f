/*
 * Acts as the click action for one browser row. It makes the row's label the current address and
 * clears the selected share, the selected folder, the file list and the share list. It then
 * launches a share refresh in the given scope without waiting for it.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SmbBrowserOpenAction(
    val itemNameState: String,
    val scope: CoroutineScope,
    val addressState: MutableState<String>,
    val selectedShareState: MutableState<String>,
    val selectedFolderState: MutableState<String>,
    val fileNamesState: MutableState<List<String>>,
    val sharesState: MutableState<List<String>>,
    val usernameState: MutableState<String>,
    val pathState: MutableState<String>,
    val loadingState: MutableState<Boolean>,
    val errorState: MutableState<String>,
    val messageState: State<String>,
    val shareNameState: MutableState<String>,
    val currentPageIndexState: MutableState<Int>,
    val pendingPageState: MutableState<Int?>,
    val directionState: MutableState<Int>,
    val openedByRemoteRootState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val space = ItemSpacing
        addressState.value = itemNameState
        // These resets run synchronously before the launch, so the previous server's selections
        // and listings are gone while the new refresh is pending.
        selectedShareState.value = ""
        selectedFolderState.value = ""
        fileNamesState.value = emptyList()
        sharesState.value = emptyList()
        // The holder is passed rather than the label, and invoke returns at once while the refresh
        // runs later in scope.
        scope.launch(
            block = SmbBrowserRefreshShares(
                addressState,
                usernameState,
                pathState,
                loadingState,
                errorState,
                messageState,
                shareNameState,
                currentPageIndexState,
                pendingPageState,
                directionState,
                openedByRemoteRootState,
                fileNamesState
            )
        )
    }
}
