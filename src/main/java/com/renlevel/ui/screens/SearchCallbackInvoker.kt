/*
 * Packs the search screen's coroutine scope, state holders, focus requesters, list state and
 * expanded-item map into one SmbBrowseAction and hands it to an optional callback.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/**
 * 封装搜索阶段回调调用
 */
fun invokeSearchCallback(
    onSearch: ((SmbBrowseAction) -> Unit)?,
    scope: CoroutineScope,
    resultsState: State<*>,
    queryState: MutableState<*>,
    searchFocus: FocusRequester,
    listFocus: FocusRequester,
    filterFocus: FocusRequester,
    topFocus: FocusRequester,
    clearFocus: FocusRequester,
    resultsList: LazyListState,
    expandedItems: SnapshotStateMap<*, *>
) {
    // When onSearch is null, nothing is built or called; otherwise each call passes a new
    // SmbBrowseAction whose arguments keep this function's parameter order.
    onSearch?.invoke(
        SmbBrowseAction(
            scope, resultsState, queryState, searchFocus, listFocus,
            filterFocus, topFocus, clearFocus, resultsList, expandedItems
        )
    )
}
