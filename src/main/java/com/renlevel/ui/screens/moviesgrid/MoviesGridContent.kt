/*
 * Lays out the movie list as a six-column lazy vertical grid, with fixed vertical padding, fixed
 * spacing between cells and a snapping fling behaviour tied to the caller's grid state. The
 * constructor captures the movie list, the shared state holders and the focus requesters. Invoking
 * the class as a composable builds a LazyGridContent from them, remembers it, and hands it to
 * LazyVerticalGrid as the grid's content.
 */
package com.renlevel.ui.screens.moviesgrid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.screens.home.MovieParams
import com.renlevel.ui.util.rememberAppleTvGridSnapFlingBehavior
import app.moviesgrid.state.LazyGridContent

internal class MoviesGridContent(
    private val gridState: LazyGridState,
    private val movies: List<MovieDto>,
    private val searchQuery: MutableState<String>,
    private val pageIndex: MutableIntState,
    private val lastSelected: MutableState<String?>,
    private val favouriteIds: MutableState<Set<String>>,
    private val focusedIndex: MutableIntState,
    private val expandedId: MutableState<String?>,
    private val params: MovieParams,
    private val onSelect: (MovieDto) -> Unit,
    private val watchedIds: MutableState<Set<String>>,
    private val firstFocusRequester: FocusRequester,
    private val focusRequesters: SnapshotStateMap<String, FocusRequester>,
    private val availableIds: MutableState<Set<String>>,
    private val leftFocusRequester: FocusRequester,
    private val rightFocusRequester: FocusRequester,
    private val bottomFocusRequester: FocusRequester,
) {

    @Composable
    operator fun invoke() {
        // A fixed count puts six cells in every row whatever the screen width, so item index 7
        // lands in row 1, column 1 (both counted from zero).
        val columns = GridCells.Fixed(6)
        // The fling behaviour is created against this same gridState, so it acts on the grid that
        // the caller also scrolls and observes.
        val flingBehavior = rememberAppleTvGridSnapFlingBehavior(gridState)
        // Only top and bottom padding are set, so the first and last columns reach the grid's side
        // edges.
        val contentPadding =
            PaddingValues(
                top = 20.dp,
                bottom = 28.dp,
            )
        // With six columns there are five gaps between them, so spacing takes 5 × 13 = 65dp of
        // each row's width.
        val horizontalSpacing = Arrangement.spacedBy(13.dp)
        val verticalSpacing =
            Arrangement.spacedBy(12.dp)
        val gridModifier = Modifier.fillMaxSize()
        // The keys are the holder objects themselves, not their current values. Writing to
        // searchQuery.value or pageIndex.intValue does not rebuild the content; only passing
        // different holder instances or a new list, params or onSelect does.
        val gridContent =
            remember(
                movies,
                searchQuery,
                pageIndex,
                lastSelected,
                favouriteIds,
                focusedIndex,
                expandedId,
                params,
                onSelect,
                watchedIds,
            ) {
                // The arguments are positional and their order differs from this class's own
                // fields, so it must follow LazyGridContent's parameter order exactly.
                LazyGridContent(movies, firstFocusRequester, focusRequesters, searchQuery, lastSelected, favouriteIds, focusedIndex, pageIndex, expandedId, params, onSelect, watchedIds, availableIds, leftFocusRequester, rightFocusRequester, bottomFocusRequester)
            }
        // The grid is given the hoisted gridState, so the scroll position lives with the caller
        // and outlasts this content object.
        LazyVerticalGrid(
            columns = columns,
            modifier = gridModifier,
            state = gridState,
            contentPadding = contentPadding,
            verticalArrangement = verticalSpacing,
            horizontalArrangement = horizontalSpacing,
            flingBehavior = flingBehavior,
            content = gridContent,
        )
    }
}
