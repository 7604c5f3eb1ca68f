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

/**
 * Reads query, sortOrder and the list sizes here, so a change to any of them recomposes this item.
 */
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

    // Callbacks are remembered per state holder, so ActorHeroPanel keeps the same instances until
    // query or expanded is replaced.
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
