/*
 * Runs the browser screen's startup sequence as a suspend block. It first refreshes the server
 * list and then requests focus. Only when an initial address is set does it load that address's
 * shares, and then, if a folder search query is saved, it reruns that search. Each state holder is
 * passed straight on to the smbRefresh* calls, so this class holds no values of its own, and the
 * given scope is never used.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

internal class SmbBrowserInitEffect(
    val focusState: FocusRequester,
    val pathState: MutableState<String>,
    val usernameState: MutableState<String>,
    val passwordState: MutableState<String>,
    val initialAddressState: MutableState<String>,
    val loadingState: MutableState<Boolean>,
    val errorState: MutableState<String>,
    val messageState: State<String>,
    val shareNameState: MutableState<String>,
    val currentPageIndexState: MutableState<Int>,
    val pendingPageState: MutableState<Int?>,
    val directionState: MutableState<Int>,
    val openedByRemoteRootState: MutableState<Boolean>,
    val fileNamesState: MutableState<List<String>>,
    val folderSearchQueryState: MutableState<String>,
    val searchHostState: MutableState<String>,
    val folderSearchResultsState: MutableState<List<String>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        smbRefreshServers(pathState, usernameState, passwordState)
        focusState.requestFocusSafely()
        // An empty or whitespace-only address returns here, after the focus request, so neither
        // shares nor folder search are loaded.
        if (initialAddressState.value.isBlank()) {
            return
        }
        // The shares are loaded for initialAddressState itself, which takes the place of a
        // separate current-address holder.
        smbRefreshShares(
            initialAddressState,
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
        val space = ItemSpacing
        // The search runs only after the share load has returned, and a query made only of spaces
        // skips it.
        if (folderSearchQueryState.value.isNotBlank()) {
            smbRefreshFolderSearch(
                initialAddressState,
                folderSearchQueryState,
                usernameState,
                pathState,
                searchHostState,
                loadingState,
                errorState,
                messageState,
                shareNameState,
                currentPageIndexState,
                pendingPageState,
                directionState,
                openedByRemoteRootState,
                folderSearchResultsState
            )
        }
    }
}
