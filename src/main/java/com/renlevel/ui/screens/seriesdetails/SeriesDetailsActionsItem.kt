/*
 * Lays out one lazy-list row with the poster panel on the left and the season panel on the right,
 * spaced by itemSpacing and padded by horizontalPadding. Every constructor value is passed
 * unchanged to one of the two panels. The only object built here is a ScrollAction made from scope
 * and listState, which goes to the season panel.
 */
package com.renlevel.ui.screens.seriesdetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.renlevel.data.model.MovieDto
import kotlinx.coroutines.CoroutineScope

/**
 * List item placing the poster panel and the season panel side by side.
 */
internal class SeriesDetailsActionsItem(
	private val horizontalPadding: Dp,
	private val itemSpacing: Dp,
	private val movie: MovieDto,
	private val posterWidth: Dp,
	private val posterHeight: Dp,
	private val isWatched: Boolean,
	private val isFavorite: Boolean,
	private val onPlay: () -> Unit,
	private val showActions: Boolean,
	private val episodes: List<Any?>,
	private val selectedSeason: Int,
	private val cast: List<Any?>,
	private val watchedIds: Set<Any?>,
	private val progressByEpisode: Map<Any?, Any?>,
	private val minRating: Int?,
	private val maxRating: Int?,
	private val episodeCount: Int,
	private val onRetry: () -> Unit,
	private val isLoading: Boolean,
	private val sectionSpacing: Dp,
	private val onEpisodeClick: (Any?) -> Unit,
	private val scope: CoroutineScope,
	private val listState: LazyListState,
	private val initialFocus: FocusRequester,
	private val backFocus: FocusRequester,
	private val onSeasonSelect: (Any?) -> Unit,
	private val onFavoriteToggle: (Any?) -> Unit,
	private val onWatchedToggle: (Any?) -> Unit
) {
	@Composable
	operator fun invoke(args: LazyItemScope) {
		// Top alignment keeps both panels flush at their top edges when their heights differ.
		Row(
			modifier = Modifier.fillMaxWidth().padding(horizontal = horizontalPadding, vertical = 4.dp),
			horizontalArrangement = Arrangement.spacedBy(itemSpacing),
			verticalAlignment = Alignment.Top
		) {
			// Arguments are positional, so their order must match SeriesPosterPanel's parameters.
			// isWatched and isFavorite are both Boolean, so the call would still compile if they
			// were swapped.
			SeriesPosterPanel(
				movie,
				posterWidth,
				posterHeight,
				isWatched,
				isFavorite,
				onPlay,
				showActions)
			// Kept across recompositions and created anew only when scope or listState changes.
			val scrollAction = remember(scope, listState) { ScrollAction(scope, listState) }
			// This call is also positional. initialFocus and backFocus share a type, as do
			// onSeasonSelect, onFavoriteToggle and onWatchedToggle, so reordering them would
			// compile but send focus or clicks to the wrong place.
			SeriesSeasonPanel(
				episodes,
				selectedSeason,
				cast,
				watchedIds,
				progressByEpisode,
				minRating,
				maxRating,
				episodeCount,
				onRetry,
				isLoading,
				sectionSpacing,
				onEpisodeClick,
				scrollAction,
				initialFocus,
				backFocus,
				onSeasonSelect,
				onFavoriteToggle,
				onWatchedToggle)
		}
	}
}
