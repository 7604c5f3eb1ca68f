/*
 * This action can be called as a plain () -> Unit, so it can be passed wherever a no-argument
 * callback is expected. It points the browser at one folder and starts loading that folder in the
 * given coroutine scope. It writes browsePath first, then hands that same holder, along with the
 * connection and listing state, to loadSmbFolder.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SmbRefreshAction(
    private val browsePath: MutableState<String>,
    private val shareName: MutableState<String>,
    private val hostName: MutableState<String>,
    private val username: MutableState<String>,
    private val password: MutableState<String>,
    private val port: MutableState<String>,
    private val domain: MutableState<String>,
    private val errorMessage: MutableState<String>,
    private val entries: MutableState<List<SmbEntry>>,
    private val selectedEntry: MutableState<SmbEntry?>,
    private val pathHistory: MutableState<List<String>>,
    private val sortOrder: MutableState<FileSortOrder>,
    private val showHidden: MutableState<Boolean>,
    private val isBusy: androidx.compose.runtime.State<Boolean>,
    private val folderPath: String,
    private val coroutineScope: kotlinx.coroutines.CoroutineScope
) : () -> Unit {
    // Switches to the folder and reloads its listing
    override fun invoke() {
        // This must run before the launch so that loadSmbFolder sees folderPath in browsePath.
        browsePath.value = folderPath
        // invoke returns at once, and the folder loads later inside coroutineScope.
        coroutineScope.launch {
            loadSmbFolder(shareName, hostName, username, password, browsePath, port, domain, isBusy, errorMessage, entries, selectedEntry, pathHistory, sortOrder, showHidden)
        }
    }
}
