/*
 * Reports to onListChanged whether the list can scroll in either direction, sending the first
 * value and then only changes. It suspends until cancelled, because snapshotFlow never completes.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun homeContentListStateSync(
    listState: LazyListState,
    onListChanged: ((Boolean) -> Unit)?,
) {
    BooleanFlowMap(
        snapshotFlow {
            listState.canScrollForward || listState.canScrollBackward
        },
    )
        .distinctUntilChanged()
        .collect(ListStateCollector(onListChanged))
}
