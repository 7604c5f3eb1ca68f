/*
 * Fills a lazy grid with one cell per current search result, each drawn by ContentSearchGridItems
 * with the UI state, two focus requesters and the view model.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import app.ui.callbacks2.GraphicsLayerLambda
import com.renlevel.viewModels.ContentRequestUiState
import com.renlevel.viewModels.ContentRequestViewModel

class ContentSearchGridBuilder(
    private val uiState: State<ContentRequestUiState>,
    private val firstFocusRequester: FocusRequester,
    private val secondFocusRequester: FocusRequester,
    private val viewModel: ContentRequestViewModel
) : (LazyGridScope) -> Unit {
    override fun invoke(g: LazyGridScope) {
        // The cell count is read once per content build; empty results give no cells.
        g.items(uiState.value.searchResults.size, key = GraphicsLayerLambda(uiState,19)) { ContentSearchGridItems(uiState,firstFocusRequester,secondFocusRequester,viewModel) }
    }
}
