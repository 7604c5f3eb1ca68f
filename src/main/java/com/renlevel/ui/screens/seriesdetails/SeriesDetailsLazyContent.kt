/*
 * Builds the lazy list for the series details screen from state and callbacks passed in at
 * construction. Invoking it with a list scope emits up to three items in order: the header, the
 * body and the cast section. The header gets only the movie. The body receives nearly all state,
 * focus requesters and handlers, and it also gets the coroutine scope for scrolling the shared
 * list state.
 */
package com.renlevel.ui.screens.seriesdetails

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.model.MovieDto
import kotlinx.coroutines.CoroutineScope

/**
 * Properties are read-only, so each instance describes one state of the screen, and changed state
 * needs a new instance.
 */
class SeriesDetailsLazyContent(
    val castMembers: List<Any>,
    val movie: MovieDto,
    val headerPadding: Float,
    val itemSpacing: Float,
    val sectionSpacing: Float,
    val bottomPadding: Float,
    val isWatched: Boolean,
    val isInWatchlist: Boolean,
    val onPlayClick: () -> Unit,
    val hasSeasons: Boolean,
    val seasons: List<Any>,
    val selectedSeasonIndex: Int,
    val episodes: List<Any>,
    val selectedEpisodeIds: Set<Any>,
    val episodeProgress: Map<Any, Float>,
    val selectedSeasonNumber: Int?,
    val selectedEpisodeNumber: Int?,
    val focusedIndex: Int,
    val onRetry: () -> Unit,
    val showCast: Boolean,
    val bottomSpacing: Float,
    val onEpisodeClick: (Any) -> Unit,
    val scope: CoroutineScope,
    val listState: LazyListState,
    val headerFocusRequester: FocusRequester,
    val bodyFocusRequester: FocusRequester,
    val onSeasonSelected: (Int) -> Unit,
    val onEpisodeSelected: (Any) -> Unit,
    val onCastSelected: (Any) -> Unit,
    val extras: List<Any>,
    val related: List<Any>,
    val onPlaybackRequest: (Any) -> Unit,
    val contentSlot: (Any, Any) -> Unit,
) : (LazyListScope) -> Unit {
    /**
     * The parameter `scope` shadows the CoroutineScope property, so the body item passes
     * `this@SeriesDetailsLazyContent.scope` to hand on the CoroutineScope, not the list scope.
     */
    override fun invoke(scope: LazyListScope) {
        // Keys are fixed strings, so each section keeps its identity in the list when its content
        // changes.
        scope.item(key = "series_header") {
            SeriesDetailsContentHeader(
                movie = movie,
            )
        }
        // The two focus requesters go to both body and cast, so focus can move between sections
        // that share them.
        scope.item(key = "series_body") {
            SeriesDetailsContentBody(
                headerPadding = headerPadding,
                itemSpacing = itemSpacing,
                movie = movie,
                sectionSpacing = sectionSpacing,
                bottomPadding = bottomPadding,
                isWatched = isWatched,
                isInWatchlist = isInWatchlist,
                onPlayClick = onPlayClick,
                hasSeasons = hasSeasons,
                seasons = seasons,
                selectedSeasonIndex = selectedSeasonIndex,
                episodes = episodes,
                selectedEpisodeIds = selectedEpisodeIds,
                episodeProgress = episodeProgress,
                selectedSeasonNumber = selectedSeasonNumber,
                selectedEpisodeNumber = selectedEpisodeNumber,
                focusedIndex = focusedIndex,
                onRetry = onRetry,
                showCast = showCast,
                bottomSpacing = bottomSpacing,
                onEpisodeClick = onEpisodeClick,
                scope = this@SeriesDetailsLazyContent.scope,
                listState = listState,
                headerFocusRequester = headerFocusRequester,
                bodyFocusRequester = bodyFocusRequester,
                onSeasonSelected = onSeasonSelected,
                onEpisodeSelected = onEpisodeSelected,
                onCastSelected = onCastSelected,
            )
        }
        // When there are no cast members, the cast item is skipped and the list has two items;
        // extras and related are passed only through this item, so they are not shown in that case
        // either.
        if (castMembers.isNotEmpty()) {
            scope.item(key = "series_cast") {
                SeriesDetailsContentCast(
                    extras = extras,
                    related = related,
                    onPlaybackRequest = onPlaybackRequest,
                    contentSlot = contentSlot,
                    movie = movie,
                    castMembers = castMembers,
                    headerFocusRequester = headerFocusRequester,
                    bodyFocusRequester = bodyFocusRequester,
                    headerPadding = headerPadding,
                )
            }
        }
    }
}
