/*
 * Packs two unrelated callbacks into one Function1 class, and each public constructor fixes which
 * one runs through the private mode field. Mode 0 handles a movie picked from the home latest row.
 * It works out the focus index, records the selection and focus state, shows the content area,
 * stores the movie as pending for MovieDetailsViewModel and then calls onMovieSelected. Mode 1 is
 * a DisposableEffect body: it attaches a playerListener to a Player, registers an ExoPlayer in
 * ActivePlayerRegistry and removes the listener on dispose. The shared fields are named for mode
 * 0, and mode 1 stores unrelated values in them.
 */
package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeUiState
import com.renlevel.ui.screens.player.ActivePlayerRegistry
import com.renlevel.viewModels.MovieDetailsViewModel
import kotlinx.coroutines.CoroutineScope

// mode 0: a movie picked in the home screen's latest row; mode 1: the TV preview player's DisposableEffect
class ScreenActionHandler3 private constructor(
    val mode: Int,
    val onMovieSelected: Function1<*, *>,
    val focusKeyState: MutableState<*>,
    val subject: Any,
    val state: Any,
    val selectedIdState: State<*>,
    val indexState: State<*>,
    val contentState: Any,
    val contentStateHolder: Any,
    val visibilityFlag: Any,
    val consumedFlag: State<*>
) : Function1<Any, Any> {
    /**
     * sections goes into subject and homeState into state; the other holders keep fields of their
     * own name.
     */
    constructor(
        sections: List<MovieDto>,
        homeState: HomeUiState,
        onMovieSelected: (MovieDto) -> Unit,
        focusKeyState: androidx.compose.runtime.MutableState<FocusKey>,
        selectedIdState: androidx.compose.runtime.MutableState<String?>,
        indexState: androidx.compose.runtime.MutableState<Int>,
        contentState: androidx.compose.runtime.MutableState<HomeUiState?>,
        contentStateHolder: androidx.compose.runtime.MutableState<String>,
        visibilityFlag: androidx.compose.runtime.MutableState<Boolean>,
        consumedFlag: androidx.compose.runtime.MutableState<Boolean>
    ) : this(0, onMovieSelected, focusKeyState, sections, homeState, selectedIdState, indexState, contentState, contentStateHolder, visibilityFlag, consumedFlag) {
    }

    /**
     * The fields are filled by position: onReady goes to onMovieSelected, previewState to
     * focusKeyState, player to subject, onEnded to state, previewItem to selectedIdState,
     * previewSource to indexState, onError to contentState, onProgress to contentStateHolder,
     * scope to visibilityFlag and previewEnabled to consumedFlag; the else branch of invoke casts
     * them back in this layout.
     */
    constructor(
        previewState: MutableState<*>,
        previewItem: State<*>,
        previewSource: State<*>,
        previewEnabled: State<*>,
        player: Player,
        onReady: Function1<*, *>,
        onEnded: Function1<*, *>,
        onError: Function1<*, *>,
        onProgress: Function1<*, *>,
        scope: CoroutineScope
    ) : this(1, onReady, previewState, player, onEnded, previewItem, previewSource, onError, onProgress, scope, previewEnabled)

    override fun invoke(p1: Any): Any {
        when (mode) {
            0 -> {
                val sections = subject as List<MovieDto>
                val homeState = state as HomeUiState
                val movie = p1 as MovieDto
                val section = ContentSection.LATEST
                // section is always LATEST, so sectionMovies is always the full sections list.
                val sectionMovies = when (section) {
                    ContentSection.LATEST -> sections
                    else -> emptyList()
                }
                // Example: with sections ids a, b, c and movie.id b, index is 1; if the movie is
                // absent, desiredIndex uses the pending focus key's index when that key already
                // points at LATEST, and 0 otherwise.
                val computedIndex = sectionMovies.indexOfFirst { it.id == movie.id }
                val index = if (computedIndex != -1) computedIndex else null
                val focusKeys = focusKeyState as MutableState<FocusKey>
                val desiredIndex = index ?: run {
                    val pending = focusKeys.value
                    if (pending.section == section) pending.index else 0
                }
                val selected = selectedIdState as androidx.compose.runtime.MutableState<String?>
                selected.value = movie.id
                val indexHolder = indexState as androidx.compose.runtime.MutableState<Int>
                val contentHolder = contentState as androidx.compose.runtime.MutableState<HomeUiState?>
                val contentModeHolder = contentStateHolder as androidx.compose.runtime.MutableState<String>
                updateHomeSelection(focusKeys, indexHolder, contentHolder, contentModeHolder, section, desiredIndex)
                // This write comes after updateHomeSelection, so it replaces any value the helper
                // stored in this holder.
                contentModeHolder.value = "Content"
                val visible = visibilityFlag as androidx.compose.runtime.MutableState<Boolean>
                setContentVisible(visible, true)
                val heroMovie = homeState.content.movies
                // The pending movie and the consumed flag are set before onMovieSelected runs, so
                // anything that callback triggers sees them already updated.
                MovieDetailsViewModel.setPendingMovie(movie, heroMovie)
                val consumed = consumedFlag as androidx.compose.runtime.MutableState<Boolean>
                consumed.value = true
                (onMovieSelected as (MovieDto) -> Unit).invoke(movie)
                return Unit
            }
            else -> {
                val scope = p1 as DisposableEffectScope
                val player = subject as Player
                val listener = playerListener(
                    focusKeyState,
                    selectedIdState,
                    indexState,
                    consumedFlag,
                    player,
                    onMovieSelected,
                    state as Function1<*, *>,
                    contentState as Function1<*, *>,
                    contentStateHolder as Function1<*, *>,
                    visibilityFlag as CoroutineScope
                )
                // Only an ExoPlayer is published to ActivePlayerRegistry; any other Player only
                // gets the listener.
                player.addListener(listener)
                (player as? ExoPlayer)?.also {
                    ActivePlayerRegistry.activePlayer = it
                    Log.d("ActivePlayerRegistry", "registered player")
                }
                // The returned DisposableEffectResult removes this same listener instance when the
                // effect leaves composition or restarts; the registry entry is not cleared here.
                return scope.onDispose {
                    player.removeListener(listener)
                }
            }
        }
    }
}
