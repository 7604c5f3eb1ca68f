/*
 * Renders one movie of a lazy row as a focusable TV poster card and routes remote-key presses to
 * the row's navigation callbacks. Item 0 focuses through the shared first requester, or the
 * fallback when that is null, while later items remember a requester of their own. On entering
 * composition the item runs onSelect with its movie and requester. Focus changes report index and
 * movie through onFocus, and clicks go to onClick.
 */
package com.renlevel.ui.screens.trakt

import android.util.Log
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.renlevel.data.trakt.TraktMovie
import com.renlevel.ui.components.TvPosterCard
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.ui.components.resolveDisplayRatingLabel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TraktMovieItemContent(
    private val movies: List<TraktMovie>,
    private val firstRequester: FocusRequester?,
    private val fallbackRequester: FocusRequester,
    private val onSelect: (TraktMovie, FocusRequester) -> Unit,
    private val onFocus: ((index: Int, movie: TraktMovie) -> Unit)?,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val isFirstRow: Boolean,
    private val onMoveToFirstRow: (() -> Unit)?,
    private val onIndexZeroUp: (() -> Unit)?,
    private val onUp: (() -> Unit)?,
    private val onLeft: (() -> Unit)?,
    private val onClick: (TraktMovie) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        run {
            val movie = movies[index]
            // IMDb is always passed as null, so only the TMDB vote average and the Trakt rating
            // feed the label.
            val displayRating = resolveDisplayRatingLabel(
                tmdbVoteAverage = movie.tmdbVoteAverage?.toString(),
                imdbRating = null,
                traktRating = movie.rating?.toString(),
            )

            // The first item uses the row's shared requester; the others keep their own.
            val itemRequester = if (index == 0) firstRequester ?: fallbackRequester else remember { FocusRequester() }

            val traktId = movie.ids.trakt
            // Remembered so the lambda is rebuilt only when onSelect, the movie or the requester
            // changes.
            val handleSelect: suspend CoroutineScope.() -> Unit = remember(onSelect, movie, itemRequester) {
                { onSelect(movie, itemRequester) }
            }
            // handleSelect is the effect's block, not a key, so the effect restarts only when the
            // Trakt id changes; a new handleSelect alone does not relaunch it.
            LaunchedEffect(traktId, handleSelect)

            TvPosterCard(
                title = movie.title,
                posterUrl = movie.posterUrl(),
                ratingText = displayRating,
                onClick = { onClick(movie) },
                modifier = Modifier
                    .focusRequester(itemRequester)
                    .onFocusChanged { state ->
                        if (state.isFocused || state.hasFocus) onFocus?.invoke(index, movie)
                    }
                    .onPreviewKeyEvent { keyEvent ->
                        if (keyEvent.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                        // Only KeyDown is handled; returning true consumes the press before the
                        // card or the focus system sees it, false lets default traversal run.
                        when (keyEvent.key) {
                            // Back at index 3, for example, scrolls the row to item 0, waits 50
                            // ms, then focuses the first requester.
                            Key.Back -> if (index > 0) {
                                Log.d("TraktNav", "back from index=$index -> scrolling to first")
                                coroutineScope.launch {
                                    listState.animateScrollToItem(0)
                                    // The pause gives item 0 time to be laid out so its requester
                                    // is attached; runCatching absorbs the exception requestFocus
                                    // throws if it still isn't.
                                    delay(50)
                                    runCatching { (firstRequester ?: fallbackRequester).requestFocus() }
                                }
                                true
                            } else if (!isFirstRow && onMoveToFirstRow != null) {
                                Log.d("TraktNav", "back from index=0 non-first-row -> going to first row")
                                onMoveToFirstRow()
                                true
                            } else {
                                // Otherwise onIndexZeroUp is preferred over onUp, and Back is
                                // consumed even when both are null.
                                Log.d("TraktNav", "back from index=0 first-row -> going up")
                                when {
                                    onIndexZeroUp != null -> onIndexZeroUp()
                                    onUp != null -> onUp()
                                }
                                true
                            }
                            // onUp wins at every index; onIndexZeroUp is used only at index 0 when
                            // onUp is null, and otherwise focus moves up normally.
                            Key.DirectionUp -> when {
                                onUp != null -> { onUp(); true }
                                index == 0 && onIndexZeroUp != null -> { onIndexZeroUp(); true }
                                else -> false
                            }
                            // Left leaves the row only from index 0; further right, focus moves to
                            // the previous card as usual.
                            Key.DirectionLeft -> when {
                                index == 0 && onLeft != null -> { onLeft(); true }
                                else -> false
                            }
                            else -> false
                        }
                    }
                    .playTickOnFocus(),
                imageWidth = 152.dp,
                imageHeight = 216.dp,
                imageContentScale = ContentScale.Crop,
                topStart = true,
            )
        }
    }
}
