/*
 * Builds the details screen's header row as a lazy-list item. It reads loading flags from the
 * shared UI state and wraps view-model and scroll actions in remembered lambdas. It then hands
 * those lambdas, together with the focus requesters, to MovieHeader. The headerFirst flag decides
 * both which requester gets initial focus and where onMoveFocus sends focus next, through
 * FocusRecommendationsRef or FocusHeaderRef.
 */
package com.renlevel.ui.screens.einthusan

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.renlevel.data.einthusan.EinthusanMovie
import com.renlevel.data.einthusan.EinthusanMovieDetails
import com.renlevel.viewModels.EinthusanDetailsUiState
import com.renlevel.viewModels.EinthusanDetailsViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
internal class DetailsHeaderItem(
    private val bringIntoViewRequester: BringIntoViewRequester,
    private val movie: EinthusanMovie,
    private val movieDetails: EinthusanMovieDetails,
    private val primaryFocusRequester: FocusRequester,
    private val secondaryFocusRequester: FocusRequester,
    private val headerFirst: Boolean,
    private val headerFocusRequester: FocusRequester,
    private val recommendationsFocusRequester: FocusRequester,
    private val viewModel: EinthusanDetailsViewModel,
    private val errorState: MutableState<String?>,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val scrollIndex: Int,
    private val recommendationsBringIntoView: BringIntoViewRequester,
    private val headerBringIntoView: BringIntoViewRequester,
    private val uiState: State<EinthusanDetailsUiState>
) {
    @Composable
    fun LazyItemScope.Content() {
        // Attaching bringIntoViewRequester to this Box lets onFocusTop scroll exactly this row
        // back on screen.
        Box(modifier = Modifier.bringIntoViewRequester(bringIntoViewRequester)) {
            // Reading uiState.value during composition subscribes this item, so it recomposes when
            // either flag changes.
            val isLoading = uiState.value.isLoading
            val isResolvingStream = uiState.value.isResolvingStream
            // With headerFirst true this is headerFocusRequester; with false it is
            // recommendationsFocusRequester.
            val initialFocusRequester = if (headerFirst) headerFocusRequester else recommendationsFocusRequester
            // remember keeps one lambda instance until viewModel or movie changes, so MovieHeader
            // does not get a fresh callback on every recomposition.
            val onPlay = remember(viewModel, movie) {
                { viewModel.playMovie(movie) }
            }
            // Writes movieDetails.trailerUrl into the shared errorState, where any reader of that
            // state sees it.
            val onShowTrailer = remember(movieDetails, errorState) {
                { errorState.value = movieDetails.trailerUrl }
            }
            // Scrolls this item back into view.
            val onFocusTop = remember(scope, bringIntoViewRequester) {
                {
                    scope.launch { bringIntoViewRequester.bringIntoView() }
                    // launch only schedules the scroll, so true is returned at once, before the
                    // row has moved.
                    true
                }
            }
            // Moves focus to the next section, depending on which one comes first.
            val onMoveFocus = remember(
                headerFirst,
                scope,
                listState,
                scrollIndex,
                recommendationsBringIntoView,
                headerBringIntoView
            ) {
                {
                    // When headerFirst is true the move targets recommendations at scrollIndex;
                    // otherwise it targets the header.
                    if (headerFirst) {
                        // A new helper is built and invoked on every move, and its result, which
                        // is always true, becomes this lambda's result.
                        FocusRecommendationsRef(
                            scope,
                            recommendationsBringIntoView,
                            listState,
                            scrollIndex,
                            recommendationsFocusRequester
                        ).invoke()
                    } else {
                        FocusHeaderRef(scope, headerBringIntoView, headerFocusRequester).invoke()
                    }
                }
            }
            // Arguments are passed by position, and several share a type (three FocusRequesters,
            // two Boolean callbacks), so a swapped order would still compile.
            MovieHeader(
                movie,
                movieDetails,
                isLoading,
                isResolvingStream,
                primaryFocusRequester,
                secondaryFocusRequester,
                initialFocusRequester,
                onPlay,
                onShowTrailer,
                onFocusTop,
                onMoveFocus
            )
        }
    }
}
