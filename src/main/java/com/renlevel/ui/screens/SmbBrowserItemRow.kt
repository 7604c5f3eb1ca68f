/*
 * Draws one row of the SMB browser list. It looks up the row's label by index, builds a remembered
 * open action and left-key handler, and renders them through smbListItemButton with a current-row
 * mark. The mutable state holders are handed on unchanged to SmbBrowserOpenAction, so clicking a
 * row rewrites state shared with the rest of the screen.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onPreviewKeyEvent
import kotlinx.coroutines.CoroutineScope

class SmbBrowserItemRow(
    val visibleItemsState: List<String>,
    val scope: CoroutineScope,
    val messageState: State<String>,
    val onLeftKey: () -> Unit,
    val addressState: MutableState<String>,
    val selectedShareState: MutableState<String>,
    val selectedFolderState: MutableState<String>,
    val fileNamesState: MutableState<List<String>>,
    val sharesState: MutableState<List<String>>,
    val usernameState: MutableState<String>,
    val pathState: MutableState<String>,
    val loadingState: MutableState<Boolean>,
    val errorState: MutableState<String>,
    val shareNameState: MutableState<String>,
    val currentPageIndexState: MutableState<Int>,
    val pendingPageState: MutableState<Int?>,
    val directionState: MutableState<Int>,
    val openedByRemoteRootState: MutableState<Boolean>
) {
    @Composable
    fun invoke(itemScope: LazyItemScope, indexState: Int) {
        // indexState must be within visibleItemsState, or the lookup throws.
        val smbBrowserRow = visibleItemsState[indexState]
        val space = ItemSpacing
        // Only the label, scope and messageState are keys, so the remembered action keeps the
        // other holders it was first built with even if different ones are passed later.
        val openAction = remember(smbBrowserRow, scope, messageState) {
            SmbBrowserOpenAction(
                smbBrowserRow,
                scope,
                addressState,
                selectedShareState,
                selectedFolderState,
                fileNamesState,
                sharesState,
                usernameState,
                pathState,
                loadingState,
                errorState,
                messageState,
                shareNameState,
                currentPageIndexState,
                pendingPageState,
                directionState,
                openedByRemoteRootState
            )
        }
        // The handler is rebuilt only when the onLeftKey instance changes.
        val backKeyHandler = remember(onLeftKey) {
            SmbBrowserBackKeyHandler(onLeftKey)
        }
        // A row counts as current when the trimmed address equals its label, so spaces around
        // the address do not clear the mark.
        val isCurrent = addressState.value.trim() == smbBrowserRow

        smbListItemButton(
            modifier = Modifier.onPreviewKeyEvent(backKeyHandler),
            labelState = smbBrowserRow,
            onClickState = openAction,
            currentState = isCurrent
        )

    }
}
