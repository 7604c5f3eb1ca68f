/*
 * Renders one poster card for the movie at index and wires it into focus, selection and key
 * handling. The card's FocusRequester is stored in the shared map under the movie id, where other
 * holders of the map can reach it. Per-item flags for focus, long press and key handling are
 * passed to onItemKeyEvent together with the navigation callbacks. A click passes the movie to the
 * caller, and a long press passes the movie and its index.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.renlevel.data.model.MovieDto
import com.renlevel.ui.components.TvPosterCard
import com.renlevel.ui.components.resolveDisplayRatingLabel
import com.renlevel.ui.util.ImageUrl

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun LazyGridItemScope.SeriesGridItemContent(
    index: Int,
    movies: List<MovieDto>,
    focusRequesters: SnapshotStateMap<String, FocusRequester>,
    selectedIds: Set<String>,
    onFocusChanged: (Int, Boolean) -> Unit,
    scope: CoroutineScope,
    onItemSelected: (MovieDto) -> Unit,
    onItemLongPress: (Int, Boolean) -> Unit,
    gridState: LazyGridState,
    onLoadMore: () -> Unit,
    onBack: () -> Unit,
    onLongPressAction: (MovieDto, Int) -> Unit
) {
    // index must lie within movies, otherwise this throws IndexOutOfBoundsException.
    val movie = movies[index]
    // getOrPut reuses any requester already stored for this id, so recompositions and duplicate
    // ids share one requester instead of replacing it.
    val focusRequester = focusRequesters.getOrPut(movie.id) { FocusRequester() }
    // These flags are keyed on movie.id, so when this slot shows a different movie they restart:
    // focused and long-pressed become false and key handling becomes null.
    val focusedState = remember(movie.id) { mutableStateOf(false) }
    val longPressedState = remember(movie.id) { mutableStateOf(false) }
    val keyHandled = remember(movie.id) { mutableStateOf<Boolean?>(null) }

    // The card's isFocused highlight comes from membership in selectedIds. Real keyboard focus is
    // tracked separately in focusedState.
    val isSelected = selectedIds.contains(movie.id)
    // The image is the first valid candidate among cover, thumbnail and stills, or an empty URL if
    // none qualifies. The card is fixed at 171 by 220 dp, and a 1.1 focus scale would make that
    // about 188 by 242 dp.
    TvPosterCard(
        title = movie.title,
        imageUrl = ImageUrl.firstValidCandidate(
            listOf(movie.cover, movie.thumbnail, movie.stills)
        ) ?: "",
        ratingLabel = resolveDisplayRatingLabel(movie.tmdb_rating, movie.imdb_rating, movie.rating),
        epgProgress = 0f,
        epgMinutesLeftLabel = null,
        modifier = Modifier
            .focusRequester(focusRequester)
            .onItemFocus(index)
            .onItemKeyEvent(
                focusedState, longPressedState, keyHandled, onFocusChanged, movie, index, scope, onItemSelected, onItemLongPress, gridState, onBack, onLoadMore
            ),
        width = 171.dp,
        height = 220.dp,
        imageContentScale = ContentScale.Crop,
        isLive = false,
        isFocused = isSelected,
        showGlassBackground = false,
        posterFocusScale = 1.1f,
        onClick = { onItemSelected(movie) },
        onLongPressClick = { onLongPressAction(movie, index) }
    )
}
