/*
 * Wraps smbRefreshShares in a suspend (CoroutineScope) -> Unit, so it can be passed to
 * scope.launch, as SmbBrowserOpenAction does. It stores the state holders, not their values, and
 * forwards them in the function's parameter order, with addressState first.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

internal class SmbBrowserRefreshShares(
    val addressState: MutableState<String>,
    val usernameState: MutableState<String>,
    val pathState: MutableState<String>,
    val loadingState: MutableState<Boolean>,
    val errorState: MutableState<String>,
    val messageState: State<String>,
    val shareNameState: MutableState<String>,
    val currentPageIndexState: MutableState<Int>,
    val pendingPageState: MutableState<Int?>,
    val directionState: MutableState<Int>,
    val openedByRemoteRootState: MutableState<Boolean>,
    val fileNamesState: MutableState<List<String>>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The received scope is ignored. The call runs in the coroutine that invoked this block and
     * returns when smbRefreshShares does.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        smbRefreshShares(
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
    }
}
