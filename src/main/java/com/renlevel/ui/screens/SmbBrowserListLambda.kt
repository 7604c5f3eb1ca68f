/*
 * Builds the SMB browser's full-size vertical list with snap flinging and 8 dp gaps between rows,
 * and takes its rows from an SmbBrowserItemsLambda. The class keeps every browser state holder as
 * a constructor field and passes them on unchanged, so the list and its items read and write the
 * caller's own MutableState objects.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import kotlinx.coroutines.CoroutineScope

/**
 * Each holder is kept by reference, so writes made by the item code reach the state the caller
 * owns.
 */
internal class SmbBrowserListLambda(
    private val listState: LazyListState,
    private val coroutineScope: CoroutineScope,
    private val loadingState: State<Boolean>,
    private val onRefresh: () -> Unit,
    private val browsePath: MutableState<String>,
    private val shareName: MutableState<String>,
    private val hostName: MutableState<String>,
    private val username: MutableState<String>,
    private val password: MutableState<String>,
    private val port: MutableState<String>,
    private val domain: MutableState<String>,
    private val errorMessage: MutableState<String>,
    private val entries: androidx.compose.runtime.MutableState<List<SmbEntry>>,
    private val selectedEntry: MutableState<SmbEntry?>,
    private val isBusy: MutableState<Boolean>,
    private val pathHistory: MutableState<List<String>>,
    private val sortOrder: MutableState<FileSortOrder>,
    private val showHidden: MutableState<Boolean>,
    private val searchQuery: MutableState<String>
) {
    @Composable
    fun invoke() {
                // The content builder is remembered with coroutineScope, loadingState and
                // onRefresh as keys. It is rebuilt only when one of those three changes, and it
                // keeps the other holders from the composition that first built it.
                LazyColumn(modifier = Modifier
                    .fillMaxSize(), state = listState, flingBehavior = rememberAppleTvSnapFlingBehavior(listState), verticalArrangement = Arrangement.spacedBy(8.dp), content = remember(coroutineScope, loadingState, onRefresh) {
// Shares the same state objects with the item builder so edits and listings stay in one place.
SmbBrowserItemsLambda(browsePath, coroutineScope, loadingState, onRefresh, shareName, hostName, username, password, port, domain, errorMessage, entries, selectedEntry, isBusy, pathHistory, sortOrder, showHidden, searchQuery)
            })
    }
}
