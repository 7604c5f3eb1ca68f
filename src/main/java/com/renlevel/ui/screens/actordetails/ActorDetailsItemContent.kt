/*
 * Renders the actor details screen in two pieces: an extension composable hands the actor, the
 * movie and crew counts, the current query and sort order, and wrapped state holders to the hero
 * panel, while a class instance is invoked once per grid index to draw one movie poster card. The
 * card class shares many MutableState holders with its caller. Selecting a card marks it focused
 * and pending and hands the movie list to MovieDetailsViewModel. When selectedIdState names a
 * card, that card retries taking focus and then clears the selection.
 */
package com.renlevel.ui.screens.actordetails

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import app.navigation.actions.StateSetter
import app.seriesdetails.callbacks.SeriesDetailsStateSetter
import com.renlevel.data.model.ActorDto
import com.renlevel.data.model.ActorMovieDto
import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.withFrameNanos
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.renlevel.ui.components.TvPosterCard
import com.renlevel.viewModels.MovieDetailsViewModel
import kotlinx.coroutines.delay

@Composable
internal fun LazyGridItemScope.ActorDetailsItemContent(
    actor: ActorDto,
    movies: List<ActorMovieDto>,
    crew: List<*>,
    query: MutableState<String>,
    firstFocusRequester: FocusRequester,
    lastFocusRequester: FocusRequester,
    expanded: MutableState<Boolean>,
    sortOrder: MutableState<String>
) {

    // Reading query.value and sortOrder.value here subscribes this composable to both, so a change
    // to either recomposes it; each setter wrapper is remembered per state holder, so it is
    // rebuilt only when a different holder is passed in.
    ActorHeroPanel(
        actor = actor,
        moviesCount = movies.size,
        crewCount = crew.size,
        query = query.value,
        sortOrder = sortOrder.value,
        onQueryChange = remember(query) { StateSetter(9, query) },
        firstFocusRequester = firstFocusRequester,
        lastFocusRequester = lastFocusRequester,
        onToggleExpanded = remember(expanded) { SeriesDetailsStateSetter(3, expanded) },
        null,
        Modifier
    )
}

/**
 * Every MutableState field belongs to the caller and is both read and written here, so other
 * composables see the focus, pending and selection changes made by any card.
 */
class ActorDetailsItemContent(
    private val items: List<ActorMovieDto>,
    private val requesterMap: SnapshotStateMap<Int, FocusRequester>,
    private val firstRequester: FocusRequester,
    private val selectedIdState: MutableState<Int?>,
    private val pendingIdState: MutableState<Int?>,
    private val focusedIdState: MutableState<Int?>,
    private val scrollIndexState: MutableState<Int>,
    private val visibleCountState: MutableState<Int>,
    private val clearState: MutableState<Int>,
    private val movies: List<ActorMovieDto>,
    private val onSelect: (Int) -> Unit,
    private val focusedIdResultState: MutableState<Int?>
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        // index must lie within items, or items[index] throws.
        val dto = items[index]
        // The first item always uses firstRequester and overwrites its map entry with it; every
        // other item gets a requester created once per movie id and reused on later
        // recompositions.
        val requesterFor = if (index == 0) {
            requesterMap[dto.movieId] = firstRequester
            firstRequester
        } else {
            val requester = requesterMap.getOrPut(dto.movieId) { FocusRequester() }
            requester
        }
        // Keyed on the selected id, this movie's id and the visible count, so the effect restarts
        // when any of them changes; only the card whose movie id equals the selected id goes past
        // the checks.
        LaunchedEffect(selectedIdState.value, dto.movieId, visibleCountState.value) {
            val it = selectedIdState.value
            if (it == null) return@LaunchedEffect
            if (it != dto.movieId) return@LaunchedEffect
            // Waits one frame so this card's focusRequester modifier is attached before the first
            // request.
            withFrameNanos {}
            // Retry restoring focus to the previously selected item a few times.
            var success = 0
            // At most 10 attempts with 35 ms after each failure, about 350 ms in all; after the
            // last failure the selection stays set.
            while (success < 10) {
                val attempt = success + 1
                val restored = requestFocusSafely(requesterFor)
                Log.d("ActorDetailsFocus", "restoreAttempt=" + attempt + " targetId=" + dto.movieId + " index=" + index + " focused=" + restored)
                if (restored) {
                    // On success the movie moves from selected to pending, and focusedIdState is
                    // cleared so any card may then report focus; clearing selectedIdState restarts
                    // this effect, which stops at the null check.
                    pendingIdState.value = dto.movieId
                    focusedIdState.value = null
                    selectedIdState.value = null
                    scrollIndexState.value = visibleCountState.value
                    return@LaunchedEffect
                }
                delay(35L)
                success++
            }
        }
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The card is bound to this item's requester, which is the one the restore loop above
            // requests.
            TvPosterCard(
                title = dto.title,
                posterUrl = dto.getFullPosterUrl(),
                modifier = Modifier.focusRequester(requesterFor),
                width = 170.dp,
                height = 250.dp,
                contentScale = ContentScale.Crop,
                hasAlwaysOverlay = true,
                onSelect = {
                    focusedIdState.value = dto.movieId
                    pendingIdState.value = dto.movieId
                    val nextCount = index + 10
                    if (index >= clearState.value) {
                        // clearState only grows: once the chosen index reaches it, it becomes
                        // index plus 10, capped at the movie count; e.g. index 12, clearState 10
                        // and 15 movies give 15.
                        clearState.value = minOf(nextCount, movies.size)
                    }
                    Log.d("ActorDetailsFocus", "onSelect movieId=" + dto.movieId + " title=" + dto.title)
                    val initialMovieDto = toMovieDto(dto)
                    val transformTo = movies.map { toMovieDto(it) }
                    MovieDetailsViewModel.setMovieSelection(initialMovieDto, transformTo)
                    onSelect(dto.movieId)
                },
                onFocusChanged = onFocusChanged@{ focused ->
                    if (!focused) return@onFocusChanged
                    // While focusedIdState holds an id, only the card with that movie id reports
                    // focus; while it is null, any card that gains focus records its id, and
                    // losing focus never clears focusedIdResultState.
                    val it = focusedIdState.value
                    if (it != null) {
                        val it2 = focusedIdState.value
                        if (it2 == null || dto.movieId != it2) return@onFocusChanged
                    }
                    focusedIdResultState.value = dto.movieId
                    Log.d("ActorDetailsFocus", "onFocused movieId=" + dto.movieId + " index=" + index + " title=" + dto.title)
                }
            )
        }
    }
}
