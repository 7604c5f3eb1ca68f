/*
 * Renders the star list as a six-column lazy grid with snapping fling. On each pass it reads the
 * current stars from the UI state and keys each cell by the person's cast link, or by the index
 * when that link is blank. It hands cell drawing to StarsGridItem, which attaches the shared focus
 * requester to the first cell.
 */
package com.renlevel.ui.screens.stars

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.renlevel.data.model.StarPersonDto
import com.renlevel.ui.util.rememberAppleTvGridSnapFlingBehavior
import com.renlevel.viewModels.StarsGridUiState

internal class StarsGridContent(
    private val gridState: LazyGridState,
    private val uiState: State<StarsGridUiState>,
    private val onItemClick: (StarPersonDto) -> Unit,
    private val focusRequester: FocusRequester
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        LazyVerticalGrid(
            columns = GridCells.Fixed(6),
            state = gridState,
            contentPadding = PaddingValues(top = 18.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(17.dp),
            horizontalArrangement = Arrangement.spacedBy(15.dp),
            modifier = Modifier.fillMaxSize(),
            flingBehavior = rememberAppleTvGridSnapFlingBehavior(
                gridState
            )
        ) {
            // The list is read once here, so count, key and contentType all see the same snapshot
            // and every index they get is below stars.size.
            val stars = uiState.value.stars
            // A person with a blank castLink at index 3 gets the Int key 3, while others are keyed
            // by their link string.
            items(
                count = stars.size,
                key = StarsGridItemContent(
                    { index, person -> person.castLink.takeIf { it.isNotBlank() } ?: index },
                    stars
                ),
                contentType = StarsGridItemContentType(stars)
            ) { index ->
                with(StarsGridItem(stars, onItemClick, focusRequester)) {
                    // A StarsGridItem is built per cell, and its invoke is a LazyGridItemScope
                    // extension, so with() supplies this cell's scope as receiver.
                    invoke(index)
                }
            }
        }
    }
}
