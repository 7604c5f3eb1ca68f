/*
 * Builds player arguments for the loaded movie and hands them to onPlay. It needs stored
 * credentials, a loaded movie, a non-empty url list and a non-blank username. If any of these is
 * missing, it returns silently.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.runtime.State

import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.ui.screens.player.MoviePlaybackMetadataContext
import com.renlevel.ui.screens.player.PlayerArgs
import com.renlevel.ui.screens.uiStates.MovieDetailsUiState

private suspend fun startMoviePlayback(
    urls: List<String>,
    onPlay: (PlayerArgs) -> Unit,
    credentialsState: State<AuthCredentials?>,
    uiState: State<MovieDetailsUiState>,
) {
    val credentials = credentialsState.value ?: return
    val movie: MovieDto = uiState.value.movie ?: return
    if (urls.isEmpty() || credentials.username.isBlank()) return
    // The player gets the authorized urls, but the metadata keeps sources derived from the
    // original urls.
    val authorized = authorizedUrls(
        movie.id,
        credentials.username,
        urls,
        credentials.password,
    )
    // An empty authorized list also skips playback without notice.
    if (authorized.isEmpty()) return
    onPlay(
        PlayerArgs(
            title = movie.title,
            startIndex = 0,
            urls = authorized,
            movieMetadataContext = MoviePlaybackMetadataContext(
                contentId = movie.id,
                mediaSources = urls.playbackSources(),
            ),
        ),
    )
}
