/*
 * Builds the details list by acting as a function on LazyListScope: calling it adds keyed items
 * for header, info, cast and recommendations in that order. The shared focus requesters,
 * bring-into-view requesters, list state, scroll index and coroutine scope are handed to several
 * sections, so one section can move focus to another and scroll it into view. showCast decides
 * whether the cast item exists and is also passed to header and recommendations.
 */
package com.renlevel.ui.screens.einthusan

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.einthusan.EinthusanMovie
import com.renlevel.data.einthusan.EinthusanMovieDetails
import com.renlevel.viewModels.EinthusanDetailsViewModel
import kotlinx.coroutines.CoroutineScope

// Content of the details LazyColumn: header, info, optional cast and recommendations.
class DetailsColumnContent(
    val scrollIndex: Int,
    val listState: LazyListState,
    val headerBringIntoView: BringIntoViewRequester,
    val recommendationsBringIntoView: BringIntoViewRequester,
    val castBringIntoView: BringIntoViewRequester,
    val visibilityState: MutableState<*>,
    val loadingState: State<*>,
    val playFocusRequester: FocusRequester,
    val infoFocusRequester: FocusRequester,
    val castFocusRequester: FocusRequester,
    val recommendationsFocusRequester: FocusRequester,
    val movie: EinthusanMovie,
    val movieDetails: EinthusanMovieDetails,
    val viewModel: EinthusanDetailsViewModel,
    val onRecommendationClick: Function1<*, *>,
    val coroutineScope: CoroutineScope,
    val showCast: Boolean,
) : (LazyListScope) -> Unit {
    /**
     * Adds four items when showCast is true and three when it is false, so with no cast the
     * recommendations item sits at index 2 instead of 3.
     */
    override fun invoke(listScope: LazyListScope) {
        // Each section has its own fixed key, so the lazy list tracks items by identity rather
        // than position, and keys must stay distinct within this list.
        listScope.item(key = "header") {
            HeaderContent(
                headerBringIntoView,
                movie,
                movieDetails,
                playFocusRequester,
                infoFocusRequester,
                showCast,
                castFocusRequester,
                recommendationsFocusRequester,
                viewModel,
                visibilityState,
                coroutineScope,
                listState,
                scrollIndex,
                recommendationsBringIntoView,
                castBringIntoView,
                loadingState,
            )
        }
        // Unlike the other sections, info gets no focus or bring-into-view requester, so the
        // requesters here never target it.
        listScope.item(key = "info") { InfoContent(movie, movieDetails, viewModel, loadingState) }
        if (showCast) {
            listScope.item(key = "cast") { CastContent(castBringIntoView, movieDetails, castFocusRequester, recommendationsFocusRequester, coroutineScope, headerBringIntoView, listState, scrollIndex, recommendationsBringIntoView, playFocusRequester) }
        }
        // Only this item receives onRecommendationClick.
        listScope.item(key = "recommendations") { RecommendationsContent(recommendationsBringIntoView, movieDetails, recommendationsFocusRequester, showCast, castFocusRequester, playFocusRequester, coroutineScope, listState, scrollIndex, castBringIntoView, headerBringIntoView, onRecommendationClick, loadingState) }
    }
}
