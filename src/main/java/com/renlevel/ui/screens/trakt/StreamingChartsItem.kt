/*
 * Draws the "Streaming Charts" section as composable LazyItemScope content, in the same form as
 * the anticipated section but fed from uiState.value.streamingCharts. Invoking it wraps a movie
 * row in a titled section row. Clicks are routed to onMovieClick with the captured keyboard
 * controller, navigation actions and state. Focus events write the movie's key into expandedState
 * and selectedState, and registered cards are stored in imageCache keyed by movie.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.renlevel.data.trakt.TraktNavigationActions

/**
 * expandedState, selectedState and imageCache are snapshot state, so updates from this row's
 * callbacks trigger recomposition wherever those instances are read.
 */
class StreamingChartsItem(private val listState: LazyListState, private val onLoadMore: () -> Unit, private val onRetry: () -> Unit, private val keyboardController: SoftwareKeyboardController?, private val uiState: State<TraktHomeUiState>, private val navigationActions: TraktNavigationActions?, private val expandedState: MutableState<TraktMovieKey?>, private val imageCache: SnapshotStateMap<TraktMovieKey, TraktResolvedImages>, private val selectedState: MutableState<TraktMovieKey?>) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope) {
                        // Reading streamingCharts from uiState.value during composition makes this
                        // item recompose when that list changes.
                        TraktSectionRow(title = "Streaming Charts") {
                            // Each registerFocusedItem call overwrites any earlier imageCache
                            // entry for the same movie key. On focus loss, a key is cleared only
                            // if it still matches, so a newer focus gain on another card is not
                            // undone by a late loss event from this one.
                            TraktMovieRow(
                                movies = uiState.value.streamingCharts,
                                listState = listState,
                                onLoadMore = onLoadMore,
                                onRetry = onRetry,
                                onMovieClick = { movie ->
                                    onMovieClick(keyboardController, navigationActions, uiState, movie)
                                },
                                registerFocusedItem = { movie, card ->
                                    imageCache[movie.key] = card
                                },
                                updateFocusedState = { movie, focused ->
                                    val key = movie.key
                                    // On focus loss, clear only the states that still point at this movie
                                    if (focused) { expandedState.value = key ; selectedState.value = key } else { if (expandedState.value == key) { expandedState.value = null } ; if (selectedState.value == key) { selectedState.value = null } }
                                },
                            )
                        }
    }
}
