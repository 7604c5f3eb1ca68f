/*
 * Fills a lazy list with one row per server, adding a text placeholder when the list is empty.
 * Each row's content comes from a ServersItemContent that receives the full list, the coroutine
 * scope, the refresh callback and all the shared dialog, menu, selection, paging, sort and filter
 * states, so the rows read and change the same state objects.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import kotlinx.coroutines.CoroutineScope

class ServersListContent(
    val serversState: MutableState<*>,
    val scope: CoroutineScope,
    val selectedState: State<*>,
    val onRefresh: () -> Unit,
    val loadingState: MutableState<Boolean>,
    val errorState: MutableState<String?>,
    val selectedIdState: MutableState<String?>,
    val focusedState: MutableState<Int?>,
    val dialogState: MutableState<Boolean>,
    val menuState: MutableState<Boolean>,
    val deleteState: MutableState<Boolean>,
    val renameState: MutableState<Boolean>,
    val connectedState: MutableState<Boolean>,
    val pathState: MutableState<String>,
    val pageState: MutableState<Int>,
    val busyState: MutableState<Boolean>,
    val sortState: MutableState<SortOption>,
    val filterState: MutableState<String>,
) : (LazyListScope) -> Unit {

    override fun invoke(listScope: LazyListScope) {
        // The value is cast without a check; the list is read again on each invoke, so rows follow
        // the current contents of serversState.
        val serverList = serversState.value as List<com.renlevel.domain.model.Server>
        // The placeholder uses a fixed key and is added in place of rows, because items below then
        // runs with a count of 0.
        if (serverList.isEmpty()) {
            listScope.item(key = "servers_empty") {
                Text("No servers added yet", color = MovieColors.TextSecondary, fontSize = 17.sp, fontWeight = FontWeight.Medium)
            }
        }
        // Rows are keyed by server id, so Compose keeps each row's state attached to its server
        // when the list is reordered; duplicate ids would throw.
        listScope.items(
            count = serverList.size,
            key = { idx: Int -> serverList.get(idx).id },
            itemContent = { idx: Int ->
                ServersItemContent(
                    serverList, scope, selectedState, onRefresh,
                    loadingState, errorState,
                    selectedIdState, focusedState, dialogState, menuState, deleteState, renameState,
                    connectedState, pathState, pageState, busyState, sortState, filterState,
                ).invoke(this, idx, currentComposer, 0)
            },
        )
    }
}
