/*
 * Draws the scrolling list pane of the SMB browser inside a row. On each composition it normalises
 * the typed path and decides whether there is anything to list. It styles a rounded dark pane that
 * takes the row's spare width. A LazyColumn with snap fling then receives a remembered
 * BrowserListContent holding the browser states, and most of the MutableState fields are passed
 * straight through to that content.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import kotlinx.coroutines.CoroutineScope

/**
 * Folder-list column of the SMB browser: a LazyColumn of shares or
 * sub-folders, placed with a weight inside the parent [RowScope].
 */
private class SmbBrowserPanelBody(
    private val rowScope: RowScope,
    private val listState: LazyListState,
    private val pathState: MutableState<SmbTarget?>,
    private val pathFlow: State<SmbTarget?>,
    private val scope: CoroutineScope,
    private val sourceState: State<SmbSource?>,
    private val context: Context,
    private val prefs: AppPrefs,
    private val onBack: () -> Unit,
    private val pathInput: MutableState<String>,
    private val hostInput: MutableState<String>,
    private val entries: MutableState<List<String>>,
    private val hiddenFlag: MutableState<Boolean>,
    private val loadingFlag: MutableState<Boolean>,
    private val errorState: MutableState<String>,
    private val searchState: MutableState<String>,
    private val selectionState: MutableState<Set<String>>,
    private val scrollOffset: MutableState<Int>,
    private val focusState: MutableState<Boolean>,
    private val expandedState: MutableState<Boolean>,
    private val menuState: MutableState<Boolean>,
    private val dialogState: MutableState<Boolean>,
    private val toastState: MutableState<String?>,
    private val stateB: MutableState<String?>,
    private val stateC: MutableState<String?>,
    private val stateD: MutableState<String?>,
) {
    /**
     * Must run inside composition, since it calls rememberAppleTvSnapFlingBehavior and remember.
     */
    @Composable
    operator fun invoke() {
                // Reading pathInput, hostInput, entries and hiddenFlag here makes Compose
                // recompose this body whenever any of them changes.
                val currentPathValue = pathInput.value
                // Whitespace is trimmed first, then leading and trailing slashes, so "
                // /Share/Docs/ " becomes "Share/Docs".
                val currentPath = currentPathValue.trim().trim('/')
                val hostName = hostInput.value
                // Nothing is listed without a host. With a host, any entry, a non-blank path or
                // the hidden flag is enough. For example, host "nas" with no entries, an empty
                // path and hiddenFlag false gives false.
                val hasContent = hostName.isNotBlank() && (
                    entries.value.isNotEmpty() || currentPath.isNotBlank() || hiddenFlag.value
                    )
                // weight is only reachable through RowScope, hence with(rowScope). Clip comes
                // before background so the colour fills the rounded shape. Padding comes after
                // background, so the colour also lies under the 12 dp inset.
                val bodyModifier = with(rowScope) { Modifier.weight(1f) }
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFF111A27))
                    .padding(12.dp)
                // Snap fling behaviour for the folder list.
                val snapFling = rememberAppleTvSnapFlingBehavior(listState)
                // Items are spaced 8 dp apart, and the listState passed in is shared with the snap
                // fling behaviour above.
                LazyColumn(
                    modifier = bodyModifier,
                    state = listState,
                    flingBehavior = snapFling,
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    content = remember(pathState, pathFlow, scope, sourceState, hasContent, currentPath, context, prefs, onBack) {
                        // hasContent and currentPath are plain values taken during this
                        // composition, and both are remember keys, so a change to either builds a
                        // fresh BrowserListContent. The other states are handed over as state
                        // holders.
                        BrowserListContent(
                            hasContent = hasContent,
                            currentPath = currentPath,
                            pathState = pathState,
                            pathFlow = pathFlow,
                            loadingFlag = loadingFlag,
                            hostInput = hostInput,
                            errorState = errorState,
                            searchState = searchState,
                            selectionState = selectionState,
                            scope = scope,
                            sourceState = sourceState,
                            entries = entries,
                            hiddenFlag = hiddenFlag,
                            scrollOffset = scrollOffset,
                            focusState = focusState,
                            pathInput = pathInput,
                            expandedState = expandedState,
                            menuState = menuState,
                            dialogState = dialogState,
                            toastState = toastState,
                            stateB = stateB,
                            stateC = stateC,
                            context = context,
                            prefs = prefs,
                            onBack = onBack,
                            stateD = stateD,
                        )
                    },
                )
            
    }
}
