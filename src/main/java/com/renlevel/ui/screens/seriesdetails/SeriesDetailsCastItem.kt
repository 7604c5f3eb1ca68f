/*
 * Places the shared CastCrewSection inside a lazy-list item and passes through seasons, cast, the
 * season click handler and two focus requesters. It also turns onEpisodeAction into a no-argument
 * click handler bound to this movie and its similarMovies.
 */
package com.renlevel.ui.screens.seriesdetails

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.screens.moviedetails.CastCrewSection

/**
 * List item showing the cast and crew section.
 */
internal class SeriesDetailsCastItem(
	private val seasons: List<Any?>,
	private val cast: List<Any?>,
	private val onSeasonClick: (Any?) -> Unit,
	private val onEpisodeAction: (MovieDto, List<Any?>) -> Unit,
	private val movie: MovieDto,
	private val similarMovies: List<Any?>,
	private val firstFocus: FocusRequester,
	private val secondFocus: FocusRequester,
	private val topPadding: Dp
) {
	@Composable
	operator fun invoke(args: LazyItemScope) {
		// Keyed on the callback and both values it captures, so the handler keeps its identity
		// until one of them changes.
		val onSimilarClick = remember(onEpisodeAction, movie, similarMovies) {
			{ onEpisodeAction(movie, similarMovies) }
		}
		// thirdFocus gets FocusRequester.Cancel, the Compose value that cancels a focus move used
		// as a target. Horizontal padding comes from topPadding, and vertical padding is fixed at
		// 8 dp.
		CastCrewSection(
			seasons = seasons,
			cast = cast,
			onSeasonClick = onSeasonClick,
			onSimilarClick = onSimilarClick,
			firstFocus = firstFocus,
			secondFocus = secondFocus,
			thirdFocus = FocusRequester.Cancel,
			modifier = Modifier.fillMaxWidth().padding(horizontal = topPadding, vertical = 8.dp))
	}
}
