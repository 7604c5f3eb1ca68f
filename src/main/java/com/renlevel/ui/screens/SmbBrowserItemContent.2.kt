/*
 * Renders one clickable row per share at the top level of the SMB browser. The share name is both
 * the label and the path compared against currentPath. Each row gets a remembered
 * SmbItemClickAction which, unlike the folder row's action, also receives browseState.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope

/**
 * Item content for the share list: one selectable row per share name.
 */
internal class SmbBrowserItemContent(
    private val items: List<String>,
    private val scope: CoroutineScope,
    private val pathState: State<SmbTarget?>,
    private val currentPath: MutableState<String>,
    private val selectedPath: MutableState<SmbTarget?>,
    private val browseState: MutableState<SmbBrowseState?>,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String>,
    private val hostState: MutableState<String>,
    private val shareNameState: MutableState<String>,
    private val userState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val entriesState: MutableState<List<String>>,
    private val hiddenState: MutableState<Boolean>,
    private val scrollState: MutableState<Int>,
    private val focusState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope2: LazyItemScope, index: Int) {
        val name = items[index]
        // Shares sit at the root, so the bare name is compared with no prefix. Because case is
        // ignored, a currentPath of "media" selects the row "Media".
        val selected = currentPath.value.equals(name, ignoreCase = true)
        // The click handler is kept across recompositions until the row, scope or path state changes.
        val onClick = remember(name, scope, pathState) {
            // The share name itself is passed as the target, where the folder row passes a joined
            // child path.
            SmbItemClickAction(
                currentPath,
                selectedPath,
                browseState,
                loadingState,
                errorState,
                hostState,
                shareNameState,
                userState,
                passwordState,
                entriesState,
                hiddenState,
                scrollState,
                focusState,
                pathState,
                name,
                scope,
            )
        }
        // Uses the same row widget as the folder list, so shares and folders look alike and differ
        // only in their click action.
        smbListItemButton(
            modifier = Modifier,
            selected = selected,
            label = name,
            onClick = onClick,
        )
    }
}
