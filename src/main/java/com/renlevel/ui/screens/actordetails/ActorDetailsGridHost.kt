/*
 * Renders a five-column lazy grid for the actor details screen and hands all item content to
 * ActorDetailsGridContent. The host keeps no logic of its own. It forwards the caller's
 * MutableState holders, the shared SnapshotStateMap of scroll positions and two focus requesters,
 * so grid items read and write state that the caller owns. One LazyGridState drives both the grid
 * and its snap fling behaviour, which keeps the snapping in step with the grid's scroll position.
 */
package com.renlevel.ui.screens.actordetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.renlevel.data.model.ActorDto
import com.renlevel.ui.util.rememberAppleTvGridSnapFlingBehavior

/**
 * Actor details grid with Apple TV snap fling.
 */
internal class ActorDetailsGridHost(
    private val listState: LazyGridState,
    private val actor: ActorDto?,
    private val items: List<MovieDto>,
    private val extraItems: List<MovieDto>,
    private val selectedState: MutableState<MovieDto?>,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val searchQueryState: MutableState<String>,
    private val scrollPositions: SnapshotStateMap<String, ScrollPosition>,
    private val focusedState: MutableState<MovieDto?>,
    private val pageState: MutableState<Int>,
    private val countState: MutableState<Int>,
    private val sortState: MutableState<String>,
    private val itemClickState: MutableState<String?>,
    private val onSelect: (MovieDto) -> Unit,
    private val menuState: MutableState<Boolean>,
    private val gridFocusRequester: FocusRequester,
    private val heroFocusRequester: FocusRequester
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Rows are 12 dp apart and columns 13 dp apart. The 28 dp bottom content padding adds
        // space after the last row inside the scrollable area.
        LazyVerticalGrid(
            columns = GridCells.Fixed(5),
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(bottom = 28.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(13.dp),
            flingBehavior = rememberAppleTvGridSnapFlingBehavior(listState),
            content = remember(
                actor,
                items,
                extraItems,
                selectedState,
                loadingState,
                errorState,
                searchQueryState,
                scrollPositions,
                focusedState,
                pageState,
                countState,
                sortState,
                itemClickState,
                onSelect,
                menuState
            ) {
                // The content lambda is remembered against the keys above and is rebuilt only when
                // one of them changes by equality. listState and both FocusRequesters are not
                // keys, so a new requester on its own does not reach the content. The names differ
                // between the two sides: countState goes in as currentPage and pageState as
                // moviesState.
                ActorDetailsGridContent(
                    items = items,
                    actor = actor,
                    extraItems = extraItems,
                    selectedItem = selectedState,
                    gridFocusRequester = gridFocusRequester,
                    heroFocusRequester = heroFocusRequester,
                    errorMessage = errorState,
                    progressState = loadingState,
                    searchQuery = searchQueryState,
                    scrollPositions = scrollPositions,
                    focusedItem = focusedState,
                    currentPage = countState,
                    selectedSortOption = sortState,
                    itemClickState = itemClickState,
                    moviesState = pageState,
                    onSelect = onSelect,
                    menuActive = menuState
                )
            }
        )
    }
}
