/*
 * Builds the movie details list as a function over LazyListScope that adds exactly two items: a
 * header drawn by MovieDetailsHeaderContent and a body drawn by MovieDetailsBodyContent. The class
 * only holds the values its caller passes in and forwards them unchanged; it keeps no state of its
 * own and launches nothing itself. detailsFocusRequester and navController go to both items, so
 * header and body share that focus target and navigation controller. State holders such as
 * resumeState, reviewState and commentState are passed as references, so writes made inside the
 * items are seen by whoever created them.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Density
import androidx.navigation.NavController
import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.ui.screens.player.PlayerArgs
import com.renlevel.ui.screens.player.ResumePlaybackDecision
import com.renlevel.ui.screens.uiStates.MovieDetailsUiState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Content of the movie details LazyColumn: a header item followed by the details body item.
 */
class MovieDetailsLazyColumnContent(
    private val movie: MovieDto,
    private val playerView: YouTubePlayerView?,
    private val navController: NavController,
    private val onBackClick: () -> Unit,
    private val playFocusRequester: FocusRequester,
    private val resumeState: MutableState<String?>,
    private val detailsFocusRequester: FocusRequester,
    private val trailerKey: String?,
    private val similarFocusRequester: FocusRequester,
    private val watchedMovieIds: Set<Int>,
    private val isInWatchlist: Boolean,
    private val isLoading: Boolean,
    private val onTrailerClick: () -> Unit,
    private val cast: List<PersonDto>,
    private val similarMovies: List<MovieDto>,
    private val isTrailerPlaying: Boolean,
    private val trailerFocusRequester: FocusRequester,
    private val uiState: MovieDetailsUiState,
    private val onPersonClick: (Int) -> Unit,
    private val density: Density,
    private val credentials: AuthCredentials?,
    private val onPlayMovie: (String?) -> Unit,
    private val resumeDecision: ResumePlaybackDecision?,
    private val onMovieClick: (Int) -> Unit,
    private val prefetchJob: Job?,
    private val onPlayerOpen: (PlayerArgs) -> Unit,
    private val onNavigateToPlayer: (PlayerArgs) -> Unit,
    private val scope: CoroutineScope,
    private val continueWatchingRepository: ContinueWatchingRepository,
    private val subtitle: String?,
    private val items: java.util.ArrayList<String>,
    private val onRatingChanged: (Float, String) -> Unit,
    private val onReviewSubmit: (String, String) -> Unit,
    private val onSeasonSelected: (String, Int) -> Unit,
    private val onCastClick: (Int) -> Unit,
    private val errorMessage: String?,
    private val reviewState: MutableState<AddReviewState>?,
    private val commentState: MutableState<CommentState>?
) : (LazyListScope) -> Unit {
    // Items appear in call order, so the header always comes before the body; neither item is
    // given a key, so both are identified by position.
    override fun invoke(listScope: LazyListScope) {
        listScope.item {
            // The header gets only seven fields: the movie, the trailer player view, navigation,
            // back handling, the play focus requester, the resume text state and the details focus
            // requester.
            MovieDetailsHeaderContent(
                movie,
                playerView,
                navController,
                onBackClick,
                playFocusRequester,
                resumeState,
                detailsFocusRequester
            )
        }
        listScope.item {
            // Arguments are positional and many neighbours share a type, for example the
            // FocusRequesters, or onPersonClick, onMovieClick and onCastClick, which are all (Int)
            // -> Unit. Reordering this list or the body's parameter list can therefore swap
            // callbacks without a compile error.
            MovieDetailsBodyContent(
                movie,
                trailerKey,
                similarFocusRequester,
                watchedMovieIds,
                isInWatchlist,
                isLoading,
                onTrailerClick,
                cast,
                similarMovies,
                isTrailerPlaying,
                trailerFocusRequester,
                detailsFocusRequester,
                uiState,
                onPersonClick,
                density,
                navController,
                credentials,
                onPlayMovie,
                resumeDecision,
                onMovieClick,
                prefetchJob,
                onPlayerOpen,
                onNavigateToPlayer,
                scope,
                continueWatchingRepository,
                subtitle,
                items,
                onRatingChanged,
                onReviewSubmit,
                onSeasonSelected,
                onCastClick,
                errorMessage,
                reviewState,
                commentState
            )
        }
    }
}
