/*
 * Renders one clickable row for a sub-folder inside the current share path. Each row joins its
 * folder name to [prefix] to get a full path. The row is marked selected when that path matches
 * currentPath. It passes a remembered SmbFolderClickAction, carrying all the browser states, to
 * smbListItemButton.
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
 * SMB folder row: one selectable row per sub-folder of [prefix].
 */
internal class SmbBrowserFolderItem(
    private val items: List<String>,
    private val prefix: String,
    private val scope: CoroutineScope,
    private val pathState: State<SmbTarget?>,
    private val currentPath: MutableState<String>,
    private val pendingPath: MutableState<SmbTarget?>,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String>,
    private val hostState: MutableState<String>,
    private val shareNameState: MutableState<String>,
    private val userState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val entriesState: MutableState<List<String>>,
    private val hiddenState: MutableState<Boolean>,
    private val scrollState: MutableState<Int>,
    private val selectedState: MutableState<SmbTarget?>,
    private val focusState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope2: LazyItemScope, index: Int) {
        val name = items[index]
        // Blank parts are dropped, so a root-level prefix adds no leading slash. Prefix "" and
        // name "Music" give "Music", while prefix "Share/Docs" gives "Share/Docs/Music".
        val childPath = listOf(prefix, name).filter { it.isNotBlank() }.joinToString("/")
        // Case is ignored, so a currentPath of "share/docs/music" still marks the row for
        // "Share/Docs/Music" as selected.
        val selected = currentPath.value.equals(childPath, ignoreCase = true)
        // The click handler is kept across recompositions until the path, scope or path state changes.
        val onClick = remember(childPath, scope, pathState) {
            SmbFolderClickAction(
                currentPath,
                pendingPath,
                loadingState,
                errorState,
                hostState,
                shareNameState,
                userState,
                passwordState,
                entriesState,
                hiddenState,
                scrollState,
                selectedState,
                focusState,
                pathState,
                childPath,
                scope,
            )
        }
        // The row shows only the folder name, not the full childPath used for selection and for
        // the click action.
        smbListItemButton(
            modifier = Modifier,
            selected = selected,
            label = name,
            onClick = onClick,
        )
    }
}
