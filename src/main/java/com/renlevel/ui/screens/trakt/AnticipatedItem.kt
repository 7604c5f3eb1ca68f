/*
 * Draws the "Anticipated" section by implementing the composable LazyItemScope lambda type, so an
 * instance can serve as lazy-list item content. Invoking it places a titled section row around a
 * movie row that shows uiState.value.anticipated. Clicks go through the shared onMovieClick
 * helper. The focus callbacks write the focused movie's key into expandedState and selectedState,
 * and each registered card goes into imageCache under that key.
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
 * All dependencies arrive through the constructor, so invoke needs only the scope. expandedState,
 * selectedState and imageCache are snapshot state, so the writes made by the focus callbacks
 * recompose every composable that reads them.
 */
class AnticipatedItem(private val listState: LazyListState, private val onLoadMore: () -> Unit, private val onRetry: () -> Unit, private val keyboardController: SoftwareKeyboardController?, private val uiState: State<TraktHomeUiState>, private val navigationActions: TraktNavigationActions?, private val expandedState: MutableState<TraktMovieKey?>, private val imageCache: SnapshotStateMap<TraktMovieKey, TraktResolvedImages>, private val selectedState: MutableState<TraktMovieKey?>) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope) {
                        // Because uiState.value is read during composition, this item recomposes
                        // whenever a new anticipated list is published.
                        TraktSectionRow(title = "Anticipated") {
                            // Gaining focus sets both keys, and losing focus clears each key only
                            // if it still holds this movie's key. For example, when focus moves
                            // from card A to card B and B's gain runs before A's loss, both states
                            // keep B's key.
                            TraktMovieRow(
                                movies = uiState.value.anticipated,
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
