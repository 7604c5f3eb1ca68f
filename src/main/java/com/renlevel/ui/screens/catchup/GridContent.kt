/*
 * Lays out the popular-catchup grid as a fixed five-column lazy vertical grid driven by the
 * caller's list state. The cell content comes from a MultiLambda built from the UI state, focus
 * bookkeeping, query and callbacks, then cast to a grid-scope builder. The same focus state
 * objects and coroutine scope are handed down, so the grid and its cards read and write one shared
 * focused index, focused key and pending focus job.
 */
package com.renlevel.ui.screens.catchup

import app.navigation.actions.MultiLambda
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.renlevel.data.catchup.CatchupProgram
import com.renlevel.ui.util.rememberAppleTvGridSnapFlingBehavior
import com.renlevel.viewModels.PopularCatchupProgramsUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class GridContent(
    private val listState: LazyGridState,
    private val uiState: State<PopularCatchupProgramsUiState>,
    private val focusRequesters: SnapshotStateMap<String, FocusRequester>,
    private val query: String,
    private val focusedIndex: MutableState<Int>,
    private val focusedKey: MutableState<String?>,
    private val onLoadMore: () -> Unit,
    private val scope: CoroutineScope,
    private val onItemClick: (Int, CatchupProgram) -> Unit,
    private val pendingFocus: MutableState<Job?>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The snapping fling is remembered for listState, so flings and the grid move one shared
        // scroll position.
        val flingBehavior = rememberAppleTvGridSnapFlingBehavior(listState)
        // Remembered so the content builder is recreated only when one of the listed inputs
        // changes; other recompositions reuse the same instance.
        @Suppress("UNCHECKED_CAST")
        val content = remember(
            uiState, focusRequesters, query, focusedIndex, focusedKey, onLoadMore, scope, onItemClick
        ) {
            MultiLambda(
                uiState,
                focusRequesters,
                query,
                focusedIndex,
                focusedKey,
                onLoadMore,
                scope, onItemClick, pendingFocus,
                1
            )
        } as LazyGridScope.() -> Unit
        // Five equal columns with 13 dp gaps between columns and 15 dp between rows; only the top
        // edge gets padding, 16 dp.
        LazyVerticalGrid(
            columns = GridCells.Fixed(5),
            state = listState,
            contentPadding = PaddingValues(
                start = 0.dp,
                end = 0.dp,
                top = 16.dp,
                bottom = 0.dp
            ),
            reverseLayout = false,
            verticalArrangement = Arrangement.spacedBy(15.dp),
            horizontalArrangement = Arrangement.spacedBy(13.dp),
            flingBehavior = flingBehavior,
            content = content,
        )
    }
}
