/*
 * Shows favourites in a six-column lazy grid. The grid content comes from favouritesGridLambda,
 * built from the header, filter, selection, sort and view-mode state held by this class. The
 * lambda is cached, so recomposition reuses it until one of its keys changes. The gridState is
 * handed straight to the grid.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.renlevel.viewModels.FavouritesUiState
import kotlinx.coroutines.CoroutineScope

// Toont het favorietenraster; de content-lambda wordt onthouden zolang de sleutels gelijk blijven.
internal class FavouritesGridLambda(
    private val gridState: LazyGridState,
    private val headerState: State<HomeHeaderUiState?>,
    private val lastIndexState: MutableState<Int>,
    private val filterQueryState: MutableState<String>,
    private val uiState: FavouritesUiState,
    private val itemsById: Map<String, FavouriteUiItem>,
    private val itemsByIndex: Map<Int, FavouriteUiItem>,
    private val onRefresh: () -> Unit,
    private val scope: CoroutineScope,
    private val items: List<FavouriteUiItem>,
    private val selectedState: MutableState<Int>,
    private val hasFocusState: MutableState<Boolean>,
    private val onItemClick: ((FavouriteUiItem) -> Unit)?,
    private val onItemSelected: ((FavouriteUiItem) -> Unit)?,
    private val onFavouriteToggle: ((FavouriteUiItem) -> Unit)?,
    private val selectionMap: SnapshotStateMap<String, Unit>,
    private val sortOrderState: MutableState<SortOrder>,
    private val viewModeState: MutableState<ViewMode>,
) {
    /**
     * Called like a function from composable code; every field is read here, in composition.
     */
    @Composable
    operator fun invoke() {
        // Keys are compared between recompositions. selectionMap, sortOrderState and viewModeState
        // reach the builder but are not keys, so replacing only one of them keeps the lambda built
        // earlier.
        val content = remember(
            headerState,
            lastIndexState,
            filterQueryState,
            uiState,
            itemsById,
            itemsByIndex,
            onRefresh,
            scope,
            items,
            selectedState,
            hasFocusState,
            onItemClick,
            onItemSelected,
            onFavouriteToggle
        ) {
            // Runs only on the first composition or after a key change, and returns the grid's
            // content lambda.
            favouritesGridLambda(
                headerState,
                lastIndexState,
                filterQueryState,
                selectionMap,
                uiState,
                itemsById,
                itemsByIndex,
                onRefresh,
                scope,
                items,
                selectedState,
                hasFocusState,
                onItemClick,
                onItemSelected,
                onFavouriteToggle,
                sortOrderState,
                viewModeState
            )
        }
        // Layout is fixed at six columns with 15 dp between columns and 13 dp between rows, padded
        // 18 dp at the top and 28 dp at the bottom.
        LazyVerticalGrid(
            columns = GridCells.Fixed(6),
            modifier = Modifier.fillMaxSize(),
            state = gridState,
            contentPadding = PaddingValues(top = 18.dp, bottom = 28.dp),
            verticalArrangement = Arrangement.spacedBy(13.dp),
            horizontalArrangement = Arrangement.spacedBy(15.dp),
            content = content
        )
    }
}
