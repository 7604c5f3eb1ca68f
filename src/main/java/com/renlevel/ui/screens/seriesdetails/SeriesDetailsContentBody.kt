/*
 * Hosts the series details LazyColumn and binds it to the caller's listState, so the scroll
 * position lives outside this class. SeriesDetailsLazyContent builds the list's items and receives
 * every constructor value. The built content is remembered against 26 of those values; the five
 * spacing values and the two focus requesters are not keys.
 */
package com.renlevel.ui.screens.seriesdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.renlevel.data.model.MovieDto
import kotlinx.coroutines.CoroutineScope

/**
 * Scrollable body of the series details screen; the list content is rebuilt only when one of its inputs changes.
 */
internal class SeriesDetailsContentBody(
	private val topPadding: Dp,
	private val bottomPadding: Dp,
	private val sectionSpacing: Dp,
	private val cardSpacing: Dp,
	private val horizontalPadding: Dp,
	private val selectedSeason: Int,
	private val episodeCount: Int,
	private val listState: LazyListState,
	private val firstFocus: FocusRequester,
	private val secondFocus: FocusRequester,
	private val movie: MovieDto,
	private val minRating: Int?,
	private val maxRating: Int?,
	private val seasons: List<Any?>,
	private val episodes: List<Any?>,
	private val similarMovies: List<Any?>,
	private val cast: List<Any?>,
	private val focusList: List<Any?>,
	private val progressByEpisode: Map<Any?, Any?>,
	private val watchedIds: Set<Any?>,
	private val onRetry: () -> Unit,
	private val onBack: () -> Unit,
	private val onEpisodeClick: (Any?) -> Unit,
	private val onPlay: (Any?) -> Unit,
	private val onFavoriteToggle: (Any?) -> Unit,
	private val onWatchedToggle: (Any?) -> Unit,
	private val onSeasonSelect: (Any?) -> Unit,
	private val onSeasonClick: (MovieDto, List<Any?>) -> Unit,
	private val scope: CoroutineScope,
	private val isLoading: Boolean,
	private val isRefreshing: Boolean,
	private val isWatched: Boolean,
	private val isFavorite: Boolean
) {
	@Composable
	operator fun invoke() {
		// This 40 dp bottom inset belongs to the list itself. It is separate from bottomPadding,
		// which is only handed to SeriesDetailsLazyContent.
		LazyColumn(
			modifier = Modifier.fillMaxSize().background(Color(0xFF0B0D10)),
			state = listState,
			contentPadding = PaddingValues(bottom = 40.dp),
			content = remember(
				movie, isLoading, isRefreshing,
				onRetry, isWatched, seasons,
				selectedSeason, episodes, watchedIds,
				progressByEpisode, minRating, maxRating,
				episodeCount, onBack, isFavorite,
				onEpisodeClick, scope, listState,
				onPlay, onFavoriteToggle, onWatchedToggle,
				similarMovies, cast, focusList,
				onSeasonSelect, onSeasonClick) {
				// This call is positional, and similarMovies comes before seasons here, unlike
				// this class's own parameter order. The order must follow
				// SeriesDetailsLazyContent's signature.
				SeriesDetailsLazyContent(
					topPadding,
					bottomPadding,
					sectionSpacing,
					cardSpacing,
					horizontalPadding,
					selectedSeason,
					episodeCount,
					listState,
					firstFocus,
					secondFocus,
					movie,
					minRating,
					maxRating,
					similarMovies,
					seasons,
					episodes,
					cast,
					focusList,
					progressByEpisode,
					watchedIds,
					onRetry,
					onBack,
					onEpisodeClick,
					onPlay,
					onFavoriteToggle,
					onWatchedToggle,
					onSeasonSelect,
					onSeasonClick,
					scope,
					isLoading,
					isRefreshing,
					isWatched,
					isFavorite)
			}
		)
	}
}
