/*
 * Renders the Trakt movie detail screen inside a BoxWithConstraints: a full-height trailer header,
 * a Back button aligned top-left over it, and a bottom-aligned column with error text, genres and
 * a watchlist toggle. The caller passes its BoxWithConstraintsScope to invoke, which uses it for
 * the height and for alignment. Loading, error and watchlist status come from uiState and are read
 * again on each recomposition. Watchlist clicks go to the view model with movieId. Back clicks
 * hide the keyboard before calling onBackClick. Two FocusRequesters link the Back button to the
 * watchlist button.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text

import com.renlevel.data.trakt.TraktMovie
import com.renlevel.theme.AppTextStyles
import com.renlevel.ui.components.ImmersivePreviewHeader
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.ui.screens.moviedetails.MdPillButton
import com.renlevel.viewModels.TraktMovieDetailViewModel
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

/**
 * BoxWithConstraints content of the Trakt movie detail screen: the immersive
 * preview header, the floating Back button and the bottom info/watchlist Column.
 */
internal class TraktMovieDetailContent(
    private val movie: TraktMovie,
    private val playerView: YouTubePlayerView,
    private val keyboardController: SoftwareKeyboardController?,
    private val onBackClick: () -> Unit,
    private val backRequester: FocusRequester,
    private val trailerPlaying: MutableState<Boolean>,
    private val buttonRequester: FocusRequester,
    private val uiState: State<TraktDetailUiState>,
    private val viewModel: TraktMovieDetailViewModel,
    private val movieId: Int,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // Using the box's full maxHeight makes the header cover the whole screen, so the Back
        // button and the bottom column draw on top of it.
        val headerHeight = scope.maxHeight
        ImmersivePreviewHeader(
            title = movie.title,
            description = movie.overview ?: "",
            thumbnailUrl = movie.posterUrl(),
            headerHeight = headerHeight,
            playerView = playerView,
            muted = trailerPlaying.value,
            subtitle = buildString {
                // Each part is added only when it is non-null: year 2010, runtime 148 and rating
                // 8.76 give "2010 · 148m · ★ 8.8". If there is no year, the text starts with " ·
                // ". If all three are null, the string is blank and takeIf turns it into null.
                movie.year?.let { append(it) }
                movie.runtime?.let { append(" · ${it}m") }
                movie.rating?.let { append(" · ★ ${"%.1f".format(it)}") }
            }.takeIf { it.isNotBlank() },
        )

        // Floating Back button.
        MdPillButton(
            modifier = with(scope) { Modifier.align(Alignment.TopStart) }
                .padding(start = 18.dp, top = 18.dp)
                .width(92.dp)
                .focusRequester(backRequester)
                .focusProperties {
                    // Pressing down from Back moves focus straight to the watchlist button instead
                    // of leaving the choice to focus search.
                    down = buttonRequester
                },
            strong = false,
            text = "Back",
            onClick = {
                keyboardController?.hide()
                onBackClick()
            },
        )

        Column(
            modifier = with(scope) { Modifier.align(Alignment.BottomStart) }
                .fillMaxWidth()
                .padding(start = 28.dp, end = 28.dp, bottom = 36.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // A non-null error message is shown above the genres and appears whether or not a load
            // is running.
            uiState.value.error?.let {
                Text(
                    text = it,
                    style = AppTextStyles.bodyStyle,
                    color = Color(0xFFFF6B6B),
                )
            }

            // A null or empty genre list leaves out the row. Otherwise the slugs are joined with "
            // · ", so ["action", "science-fiction"] gives "Action · Science Fiction".
            if (!movie.genres.isNullOrEmpty()) {
                Text(
                    text = movie.genres.joinToString(" · ") { it.formatGenre() },
                    style = AppTextStyles.bodyStyle,
                    color = Color(0xFFB6C2CF),
                )
            }

            // While loading, the spinner takes the button's place, so no node is attached to
            // buttonRequester in that state.
            if (uiState.value.isLoading) {
                CircularProgressIndicator(color = Color(0xFF2B6DE9))
            } else {
                // isInWatchlist picks both the label and the action.
                Button(
                    onClick = { if (uiState.value.isInWatchlist) viewModel.removeFromWatchlist(movieId) else viewModel.addToWatchlist(movieId) },
                    modifier = Modifier
                        .focusRequester(buttonRequester)
                        .playTickOnFocus(),
                    colors = ButtonDefaults.colors(
                        containerColor = Color(0xFF2B6DE9),
                        contentColor = Color.White,
                        focusedContainerColor = Color.White,
                        focusedContentColor = Color(0xFF182338),
                    ),
                ) {
                    // The label is read when the screen is composed, but the click handler reads
                    // uiState only when clicked. Both follow the latest isInWatchlist value after
                    // the view model updates the state.
                    Text(
                        text = if (uiState.value.isInWatchlist) "Remove from Watchlist" else "Add to Watchlist",
                        style = AppTextStyles.button,
                    )
                }
            }
        }
    }
}

/** Trakt genre slugs read as words: "science-fiction" gives "Science Fiction". */
private fun String.formatGenre(): String = split('-').joinToString(" ") { word -> word.replaceFirstChar { it.uppercase() } }
