/*
 * Renders the recommendations section of the details list as a lazy item; the class is a
 * composable LazyItemScope function usable directly as item content. It reads the loading flag
 * from the UI state, takes the recommendations from the details and picks a focus target. It
 * passes these, with a remembered EinthusanFocusAction, to recommendationsSection inside a box
 * that can be brought into view.
 */
package com.renlevel.ui.screens.einthusan

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.einthusan.EinthusanMovie
import com.renlevel.data.einthusan.EinthusanMovieDetails
import com.renlevel.viewModels.EinthusanDetailsUiState
import kotlinx.coroutines.CoroutineScope

/** Sezione recommendations del dettaglio. */
internal class RecommendationsItemContent(
    private val bringIntoViewRequester: BringIntoViewRequester,
    private val details: EinthusanMovieDetails?,
    private val focusRequester: FocusRequester,
    private val preferFirst: Boolean,
    private val firstFocusRequester: FocusRequester,
    private val secondFocusRequester: FocusRequester,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val columnCount: Int,
    private val firstBringIntoViewRequester: BringIntoViewRequester,
    private val lastBringIntoViewRequester: BringIntoViewRequester,
    private val onItemClick: (EinthusanMovie) -> Unit,
    private val uiState: State<EinthusanDetailsUiState>,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun LazyItemScope.invoke() {
        // Reading uiState.value here makes this item recompose whenever the state holder gets a
        // new value.
        val isLoadingDetails = uiState.value.isLoadingDetails
        // A null details object or null recommendations list becomes an empty list.
        val recommendations = details?.recommendations.orEmpty()
        // With preferFirst true the section is handed firstFocusRequester, otherwise
        // secondFocusRequester; recommendationsSection also receives focusRequester separately.
        val targetRequester = if (preferFirst) firstFocusRequester else secondFocusRequester
        Box(
            modifier = Modifier.bringIntoViewRequester(bringIntoViewRequester),
            contentAlignment = Alignment.TopStart
        ) {
            // The focus action is rebuilt only when one of the listed keys changes, so
            // recompositions reuse the same instance.
            val onRecommendationFocus = remember(preferFirst, scope, listState, columnCount, bringIntoViewRequester, firstBringIntoViewRequester, lastBringIntoViewRequester) { EinthusanFocusAction(preferFirst, scope, bringIntoViewRequester, listState, columnCount, focusRequester, firstBringIntoViewRequester, firstFocusRequester, lastBringIntoViewRequester, secondFocusRequester) }
            recommendationsSection(isLoadingDetails, recommendations, focusRequester, targetRequester, onRecommendationFocus, onItemClick)
        }
    }
}
