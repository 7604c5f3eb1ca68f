/*
 * Renders a fixed five-column lazy grid of on-demand movies and, when showGradient is set, a
 * bottom fade overlay on top of it. The screen states passed into MovieGridContent are handed to a
 * GridItemsBuilder, which is remembered and supplied as the grid's content, so item composition
 * reads and writes the same MutableState objects the caller owns. Scroll position lives in the
 * caller's LazyGridState. invoke must be called inside a Box whose scope is the boxScope passed
 * in, because the overlay aligns itself through that scope.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.renlevel.data.ondemand.OnDemandMovieItem
import kotlinx.coroutines.CoroutineScope

/**
 * Holds no state of its own; every field is a reference to caller-owned state or a callback, so
 * two instances built from the same states drive the same grid.
 */
class MovieGridContent(
    private val gridState: LazyGridState,
    private val gridVisible: State<Boolean>,
    private val scrollRequest: MutableState<Int>,
    private val focusedTitle: MutableState<String?>,
    private val columnCount: Int,
    private val rowCount: Int,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val menuState: MutableState<Boolean>,
    private val sortState: MutableState<OnDemandSortOrder>,
    private val pinState: MutableState<Boolean>,
    private val watchedState: MutableState<Boolean>,
    private val listState: MutableState<LazyListState?>,
    private val pageState: MutableState<MovieGridPageState?>,
    private val onBack: () -> Unit,
    private val searchState: MutableState<Boolean>,
    private val keyboardController: SoftwareKeyboardController?,
    private val scope: CoroutineScope,
    private val groups: List<String>,
    private val onItemClick: (OnDemandMovieItem) -> Unit,
    private val boxScope: BoxScope,
    private val focusRequesters: SnapshotStateMap<String, FocusRequester>,
    private val bottomBarState: MutableState<Boolean>,
    private val pinInput: MutableState<String>,
    private val pinError: MutableState<String?>,
    private val pinChecking: MutableState<Boolean>,
    private val showGradient: State<Boolean>,
) {
    /**
     * Declared as operator invoke so an instance can be called like a composable function from
     * within the parent Box.
     */
    @Composable
    operator fun invoke() {
        // The builder is recreated only when one of these keys changes; most keys are MutableState
        // holders, so a change to a holder's value does not recreate it, and the builder sees new
        // values by reading the holders. focusRequesters, bottomBarState, pinInput, pinError and
        // pinChecking are not keys, so replacing only those objects keeps the earlier builder.
        val content = remember(
            gridVisible, scrollRequest, focusedTitle, columnCount, rowCount, loadingState, errorState,
            menuState, sortState, pinState, watchedState, listState, pageState, onBack, searchState,
            keyboardController, scope, groups, onItemClick,
        ) {
            GridItemsBuilder(
                gridVisible = gridVisible,
                scrollRequest = scrollRequest,
                focusRequesters = focusRequesters,
                columnCount = columnCount,
                rowCount = rowCount,
                focusedTitle = focusedTitle,
                loadingState = loadingState,
                errorState = errorState,
                menuState = menuState,
                sortState = sortState,
                pinState = pinState,
                watchedState = watchedState,
                listState = listState,
                pageState = pageState,
                onBack = onBack,
                searchState = searchState,
                keyboardController = keyboardController,
                scope = scope,
                groups = groups,
                onItemClick = onItemClick,
                bottomBarState = bottomBarState,
                pinInput = pinInput,
                pinError = pinError,
                pinChecking = pinChecking
            )
        }

        // The column count here is the literal 5, independent of the columnCount field, which only
        // reaches the builder. Items sit inside 20dp padding on three sides and 28dp at the
        // bottom, with 12dp between rows and 13dp between columns.
        LazyVerticalGrid(
            columns = GridCells.Fixed(5),
            modifier = Modifier.fillMaxSize(),
            state = gridState,
            contentPadding = PaddingValues(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 28.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(13.dp),
            content = content,
        )

        // gradient
        if (showGradient.value) {
            // Composed after the grid, so within the parent Box it draws over the lowest visible
            // items. Reading showGradient.value above makes this composable recompose when that
            // flag flips. The gradient runs top to bottom from transparent through 0x1E2329 at
            // alpha 0xA6 (166 of 255, about 65 percent) to the same color fully opaque.
            Box(
                modifier = with(boxScope) {
                    // align exists only in BoxScope, hence the with(boxScope) block; the 56dp
                    // strip spans the full width and is pinned to the bottom center of the parent
                    // Box.
                    Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .align(Alignment.BottomCenter)
                }
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color.Transparent,
                                Color(0xA61E2329),
                                Color(0xFF1E2329),
                            )
                        )
                    ),
            )
        }
    }
}
