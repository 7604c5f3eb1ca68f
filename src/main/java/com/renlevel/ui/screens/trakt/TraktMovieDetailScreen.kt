/*
 * Shows a Trakt movie's details over a dark full-screen background, with a trailer player tied to
 * the screen's lifecycle. The movie comes from the view model's state. The screen owns the player,
 * two focus requesters and the trailer flag, and passes them to TraktMovieDetailContent. It then
 * draws the result inside BoxWithConstraints.
 */
package com.renlevel.ui.screens.trakt

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.renlevel.viewModels.TraktMovieDetailViewModel

/**
 * Detail screen of route traktMovieDetails/{traktId}. The movie is the one handed to
 * TraktMovieDetailViewModel.setPending before navigating; without it nothing is drawn.
 */
@Composable
fun TraktMovieDetailScreen(traktId: Int, viewModel: TraktMovieDetailViewModel, onBack: () -> Unit) {
    val uiState = viewModel.uiState.collectAsState()
    // While the state holds no movie, the screen composes nothing, so no player, handler or effect
    // exists until a movie arrives.
    val movie = uiState.value.movie ?: return
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Remembered so that recomposition keeps a single player instance; it also keys the effect
    // below.
    val playerView = remember { YouTubePlayerView(context) }
    val trailerPlaying = remember { mutableStateOf(false) }
    val backRequester = remember { FocusRequester() }
    val buttonRequester = remember { FocusRequester() }

    // The player observes the owner's lifecycle, and TrailerPlayerDisposable supplies the cleanup
    // that runs when the owner or the player changes.
    DisposableEffect(lifecycleOwner, playerView) {
        lifecycleOwner.lifecycle.addObserver(playerView)
        TrailerPlayerDisposable(this, lifecycleOwner, playerView)
    }
    BackHandler(onBack = onBack)
    // Runs once on entry; runCatching absorbs the exception requestFocus throws if the back target
    // is not attached yet.
    LaunchedEffect(Unit) { runCatching { backRequester.requestFocus() } }

    val content = TraktMovieDetailContent(
        movie, playerView, keyboardController, onBack, backRequester, trailerPlaying, buttonRequester, uiState, viewModel, traktId,
    )
    BoxWithConstraints(modifier = Modifier.fillMaxSize().background(Color(0xFF0B0D10))) { content(this) }
}
