/*
 * Lays out the series catalogue as a five-column lazy vertical grid with fixed gaps and a snapping
 * fling, and leaves the header and items to SeriesGridContent. All callbacks, the shared
 * focus-requester map, the selection set and the grid state are forwarded unchanged, so this
 * composable only decides geometry. horizontalPadding goes on both sides, and bottomPadding goes
 * after the last row of the scrolled content.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.renlevel.data.model.MovieDto
import com.renlevel.ui.util.rememberAppleTvGridSnapFlingBehavior
import com.renlevel.viewModels.SeriesUiState

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun SeriesGridContainer(
    gridState: LazyGridState,
    header: (@Composable () -> Unit)?,
    horizontalPadding: Dp,
    bottomPadding: Dp,
    uiState: State<SeriesUiState>,
    onItemSelected: (MovieDto) -> Unit,
    selectedIds: Set<String>,
    onHeaderAction: (Int, Boolean) -> Unit,
    scope: CoroutineScope,
    onLoadMore: () -> Unit,
    onBack: () -> Unit,
    onLongPressAction: (MovieDto, Int) -> Unit,
    focusRequesters: SnapshotStateMap<String, FocusRequester>
) {
    // The column count stays the same at any screen width. With 5 columns, item index 7 lands in
    // row 1, column 2 (zero-based).
    val columns = GridCells.Fixed(5)
    // The same gridState drives both the fling behavior and the grid, so snapping acts on this
    // grid's own scroll position.
    val flingBehavior = rememberAppleTvGridSnapFlingBehavior(gridState)
    // spacedBy puts the 13 dp horizontal and 12 dp vertical gaps only between cells. It adds no
    // space before the first cell or after the last.
    val gridHorizontalArrangement = Arrangement.spacedBy(13.dp)
    val gridVerticalArrangement = Arrangement.spacedBy(12.dp)
    // The header brings its own spacing, so the grid only pads the top when there is none.
    val gridTopPadding = if (header != null) 0.dp else 20.dp
    // This padding lies inside the scrollable area. With no header, the first row starts 20 dp
    // below the top, and the last row can scroll far enough to leave bottomPadding beneath it.
    val contentPadding = PaddingValues(
        start = horizontalPadding,
        top = gridTopPadding,
        end = horizontalPadding,
        bottom = bottomPadding
    )

    LazyVerticalGrid(
        columns = columns,
        state = gridState,
        contentPadding = contentPadding,
        verticalArrangement = gridVerticalArrangement,
        horizontalArrangement = gridHorizontalArrangement,
        flingBehavior = flingBehavior,
        modifier = Modifier.fillMaxSize()
    ) {
        // SeriesGridContent returns a builder for the grid scope, and invoking it with this adds
        // the header and items to this grid.
        SeriesGridContent(
            header = header,
            uiState = uiState,
            focusRequesters = focusRequesters,
            selectedIds = selectedIds,
            onHeaderAction = onHeaderAction,
            scope = scope,
            onItemSelected = onItemSelected,
            gridState = gridState,
            onLoadMore = onLoadMore,
            onBack = onBack,
            onLongPressAction = onLongPressAction
        )(this)
    }
}
