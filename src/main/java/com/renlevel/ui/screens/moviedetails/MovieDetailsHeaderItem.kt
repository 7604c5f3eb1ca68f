/*
 * Lays out the top item of the movie details list as a row, with a poster panel on the left and a
 * details panel on the right. The poster side gets the title, subtitle, a combined rating label
 * and favorite status. The details side receives the movie data and the loading states of sources
 * and TMDB videos, plus callback objects built and remembered here. Those objects are rebuilt only
 * when their remember keys change.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.callbacks.StateUpdateLambda
import app.ui.lambdas.DpToPxCallback
import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.remote.api.TmdbMovieCast
import com.renlevel.data.remote.api.TmdbVideo
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.ui.components.resolveDisplayRatingLabel
import com.renlevel.ui.screens.player.ResumePlaybackDecision
import com.renlevel.ui.screens.uiStates.MovieDetailsUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * An extension on LazyItemScope, so it is called from inside a lazy list's item block. The
 * playFocusRequester is handed to both panels, which lets either side target the play control.
 */
@Composable
fun LazyItemScope.MovieDetailsHeaderItem(
    movie: MovieDto,
    subtitle: String,
    playFocusRequester: FocusRequester,
    favoriteIds: Set<String>,
    isTrailerVisible: Boolean,
    isBackdropVisible: Boolean,
    onBack: () -> Unit,
    castList: List<TmdbMovieCast>,
    genreList: List<String>,
    isSeries: Boolean,
    secondaryFocusRequester: FocusRequester,
    tertiaryFocusRequester: FocusRequester,
    uiState: MovieDetailsUiState,
    onPlay: (StreamSource) -> Unit,
    density: Density,
    navController: NavController,
    credentials: AuthCredentials?,
    onSelect: (StreamSource) -> Unit,
    resumeDecision: ResumePlaybackDecision,
    onResume: (StreamSource) -> Unit,
    playbackJob: Job?,
    onProgress: (WatchProgress) -> Unit,
    onNavigate: (NavKey) -> Unit,
    scope: CoroutineScope,
    continueWatchingRepository: ContinueWatchingRepository,
    rawTitle: String,
    videos: ArrayList<TmdbVideo>,
    onCastClick: (Int, Float) -> Unit,
    onGenreClick: (Int, String) -> Unit,
    onPersonClick: (Int, String) -> Unit,
    onTrailerClick: (String) -> Unit,
    imageUrl: String?,
    expandedState: MutableState<Boolean>,
    showPlayerState: MutableState<Boolean>
) {
    // Horizontal padding of 22 dp and spacing of 18 dp separate the two panels. Top alignment
    // keeps them level even when their heights differ.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 22.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(18.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The rating label is chosen from the TMDB, IMDb and generic ratings by
        // resolveDisplayRatingLabel. The favorite flag is true only when movie.id is in
        // favoriteIds.
        LeftPosterPanel(
            title = movie.title,
            subtitle = subtitle,
            playFocusRequester = playFocusRequester,
            ratingLabel = resolveDisplayRatingLabel(
                tmdb = movie.tmdb_rating,
                imdb = movie.imdb_rating,
                rating = movie.rating,
            ),
            isFavorite = favoriteIds.contains(movie.id),
            isTrailerVisible = isTrailerVisible,
            isBackdropVisible = isBackdropVisible,
            onBack = onBack,
        )

        // Arguments are passed by position, so their order must match RightDetailsPanelStatic's
        // parameter list. The two DpToPxCallback objects differ only in their last argument, 0 and
        // 1. The StateUpdateLambda is remembered with no keys, so it keeps the first expandedState
        // instance for as long as this item stays in composition. The final flag compares types
        // after lowercasing: a "Clip" with a YouTube URL makes it true, while "Teaser" never does.
        RightDetailsPanelStatic(
            movie,
            castList,
            genreList,
            favoriteIds,
            isSeries,
            secondaryFocusRequester,
            tertiaryFocusRequester,
            uiState.sources,
            uiState.isLoadingSources,
            playFocusRequester,
            remember(onPlay, density) { DpToPxCallback(onPlay, density, 0) },
            remember(onPlay, density) { DpToPxCallback(onPlay, density, 1) },
            remember { StateUpdateLambda(26, expandedState) },
            navController,
            credentials,
            onSelect,
            remember(resumeDecision, onResume, playbackJob, onProgress, onSelect) {
                // This callback wraps the resume decision, the resume and progress handlers,
                // source selection and showPlayerState. The nullable playbackJob is passed in as
                // currentProgress, and the callback is rebuilt whenever any of its five keys
                // changes.
                ResumeLaunchCallback(
                    decision = resumeDecision,
                    onResume = onResume,
                    currentProgress = playbackJob,
                    onProgress = onProgress,
                    onSelectSource = onSelect,
                    showPlayerState = showPlayerState,
                )
            },
            onNavigate,
            remember(playbackJob, scope, onProgress, onResume, continueWatchingRepository) {
                // This prefetcher bundles the playback job, coroutine scope, callbacks and
                // continue-watching repository. It is recreated only when one of those five inputs
                // changes.
                ResumeDecisionPrefetcher(
                    playbackProgress = playbackJob,
                    scope = scope,
                    onProgress = onProgress,
                    onResume = onResume,
                    continueWatchingRepository = continueWatchingRepository,
                )
            },
            rawTitle,
            videos,
            onCastClick,
            onGenreClick,
            onPersonClick,
            onTrailerClick,
            imageUrl,
            uiState.tmdbVideos,
            uiState.isLoadingTmdbVideos,
            // True when there is a playable video that is neither a trailer nor a teaser.
            uiState.tmdbVideos.any { video ->
                video.type.lowercase() !in listOf("trailer", "teaser") && video.youtubeUrl != null
            },
        )
    }
}
