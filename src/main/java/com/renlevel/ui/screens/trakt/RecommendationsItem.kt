/*
 * Draws the "Recommendations" section as composable LazyItemScope content. Invoking it places a
 * titled section row and passes every captured dependency unchanged to RecommendationsRow. Unlike
 * the anticipated and streaming-chart sections, it passes no movie list and builds no click or
 * focus callbacks. RecommendationsRow gets the whole uiState, both focus states and the image
 * cache, so which movies appear and how focus is tracked are decided there.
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
 * Takes the same nine parameters, in the same order, as AnticipatedItem and StreamingChartsItem,
 * so all three can be built from one set of arguments.
 */
class RecommendationsItem(
    private val listState: LazyListState,
    private val onLoadMore: () -> Unit,
    private val onRetry: () -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
    private val uiState: State<TraktHomeUiState>,
    private val navigationActions: TraktNavigationActions?,
    private val expandedState: MutableState<TraktMovieKey?>,
    private val imageCache: SnapshotStateMap<TraktMovieKey, TraktResolvedImages>,
    private val selectedState: MutableState<TraktMovieKey?>,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        TraktSectionRow(title = "Recommendations") {
            // The LazyItemScope receiver is not passed on. Only the captured fields reach
            // RecommendationsRow.
            RecommendationsRow(
                listState = listState,
                onLoadMore = onLoadMore,
                onRetry = onRetry,
                keyboardController = keyboardController,
                uiState = uiState,
                navigationActions = navigationActions,
                expandedState = expandedState,
                imageCache = imageCache,
                selectedState = selectedState,
            )
        }
    }
}
