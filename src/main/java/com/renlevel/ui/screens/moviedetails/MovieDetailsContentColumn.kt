/*
 * Hosts the movie details screen in a full-size LazyColumn that uses a snapping fling behavior.
 * Every parameter is forwarded unchanged, by name, to MovieDetailsLazyColumnContent, which
 * supplies the list's items. The caller owns the scroll state, focus requesters, coroutine scope
 * and MutableState holders, so changes made inside the content are visible to the caller. If the
 * same listState is passed to scrollToAnchorDetailsItem, that function moves this list.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.remote.api.TmdbMovieCast
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.ui.screens.player.ResumePlaybackDecision
import com.renlevel.ui.screens.uiStates.MovieDetailsUiState
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Acts as a pass-through, so a new parameter must be added both here and in the forwarding call
 * below. The resumeState, reviewState and commentState holders are shared objects rather than
 * copies, so writes from the items reach the caller. The prefetchJob and credentials parameters
 * may be null, and errorMessage may be null when there is no error to show.
 */
@Composable
fun MovieDetailsContentColumn(
    listState: LazyListState,
    movie: MovieDto,
    resumeState: MutableState<Boolean>,
    youTubePlayerView: YouTubePlayerView,
    navController: NavController,
    onBackClick: () -> Unit,
    trailerKey: String,
    watchedMovieIds: Set<String>,
    isInWatchlist: Boolean,
    isLoading: Boolean,
    onTrailerClick: () -> Unit,
    cast: List<TmdbMovieCast>,
    similarMovies: List<MovieDto>,
    isTrailerPlaying: Boolean,
    uiState: MovieDetailsUiState,
    onPersonClick: (Int) -> Unit,
    density: Density,
    credentials: AuthCredentials?,
    onPlayMovie: (StreamSource) -> Unit,
    resumeDecision: ResumePlaybackDecision,
    onMovieClick: (MovieDto) -> Unit,
    prefetchJob: Job?,
    onPlayerOpen: (WatchProgress) -> Unit,
    onNavigateToPlayer: (NavKey) -> Unit,
    scope: CoroutineScope,
    continueWatchingRepository: ContinueWatchingRepository,
    subtitle: String,
    items: ArrayList<CastReviewItem>,
    onRatingChanged: (Int, Float) -> Unit,
    onReviewSubmit: (Int, String) -> Unit,
    onSeasonSelected: (Int, String) -> Unit,
    onCastClick: (TmdbMovieCast) -> Unit,
    errorMessage: String?,
    playFocusRequester: FocusRequester,
    detailsFocusRequester: FocusRequester,
    similarFocusRequester: FocusRequester,
    trailerFocusRequester: FocusRequester,
    reviewState: MutableState<Any?>,
    commentState: MutableState<Any?>
) {
    // The fling behavior is built from the same listState that is given to the LazyColumn, so user
    // flings and programmatic scrolls act on one scroll position.
    val behavior = rememberAppleTvSnapFlingBehavior(listState)

    // The 24 dp bottom padding lets the last item scroll clear of the screen edge. It adds space
    // after the final item, not between items.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(bottom = 24.dp),
        flingBehavior = behavior,
        content = {
            MovieDetailsLazyColumnContent(
                movie = movie,
                resumeState = resumeState,
                youTubePlayerView = youTubePlayerView,
                navController = navController,
                onBackClick = onBackClick,
                trailerKey = trailerKey,
                watchedMovieIds = watchedMovieIds,
                isInWatchlist = isInWatchlist,
                isLoading = isLoading,
                onTrailerClick = onTrailerClick,
                cast = cast,
                similarMovies = similarMovies,
                isTrailerPlaying = isTrailerPlaying,
                uiState = uiState,
                onPersonClick = onPersonClick,
                density = density,
                credentials = credentials,
                onPlayMovie = onPlayMovie,
                resumeDecision = resumeDecision,
                onMovieClick = onMovieClick,
                prefetchJob = prefetchJob,
                onPlayerOpen = onPlayerOpen,
                onNavigateToPlayer = onNavigateToPlayer,
                scope = scope,
                continueWatchingRepository = continueWatchingRepository,
                subtitle = subtitle,
                items = items,
                onRatingChanged = onRatingChanged,
                onReviewSubmit = onReviewSubmit,
                onSeasonSelected = onSeasonSelected,
                onCastClick = onCastClick,
                errorMessage = errorMessage,
                playFocusRequester = playFocusRequester,
                detailsFocusRequester = detailsFocusRequester,
                similarFocusRequester = similarFocusRequester,
                trailerFocusRequester = trailerFocusRequester,
                reviewState = reviewState,
                commentState = commentState,
            )
        },
    )
}
