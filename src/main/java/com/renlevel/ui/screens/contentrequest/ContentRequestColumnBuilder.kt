/*
 * Builds the content-request screen's vertical lazy list as five fixed sections and hands each
 * section composable the list states, focus requesters and mutable state it reads or writes. An
 * instance is used as the LazyListScope content lambda, so invoke runs whenever the list content
 * is rebuilt. The same focusedRow and searchQuery objects go to the second through fifth sections,
 * so a write in one is seen by the others. Each section also gets the list states or focus
 * requesters of the sections beside it.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.contentrequest.TmdbTvItem
import com.renlevel.viewModels.ContentRequestUiState
import com.renlevel.viewModels.ContentRequestViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Holds only references and creates no state of its own, so the caller owns every list state,
 * requester and MutableState passed in.
 */
class ContentRequestColumnBuilder(
    private val firstFocusRequester: FocusRequester,
    private val onBack: () -> Unit,
    private val onClose: () -> Unit,
    private val scope: CoroutineScope,
    private val topListState: LazyListState,
    private val mineListState: LazyListState,
    private val mineFocusRequester: FocusRequester,
    private val uiState: State<ContentRequestUiState>,
    private val communityListState: LazyListState,
    private val viewModel: ContentRequestViewModel,
    private val selectedIndex: MutableState<Int?>,
    private val focusedRow: MutableState<ContentFocusedRow?>,
    private val searchQuery: MutableState<String>,
    private val communityFocusRequester: FocusRequester,
    private val resolvedListState: LazyListState,
    private val expandedItem: MutableState<ContentRequestItem?>,
    private val resolvedFocusRequester: FocusRequester,
    private val detailItem: MutableState<TmdbTvItem?>,
    private val trendingFocusRequester: FocusRequester,
    private val searchListState: LazyListState,
    private val searchResults: MutableState<List<TmdbTvItem>>,
    private val searchFocusRequester: FocusRequester
) : (LazyListScope) -> Unit {
    override fun invoke(l: LazyListScope) {
        // Items are added without keys, so positions 0 to 4 are their identity, and reordering
        // them changes which section a scroll position refers to.
        l.item { ContentRequestScreenContent1(firstFocusRequester,onBack,onClose,scope,topListState,mineListState,mineFocusRequester) }
        l.item { ContentRequestScreenContent2(topListState,uiState,scope,mineListState,communityListState,viewModel,selectedIndex,mineFocusRequester,focusedRow,searchQuery,firstFocusRequester,communityFocusRequester) }
        l.item { ContentRequestScreenContent3(communityListState,uiState,scope,topListState,mineListState,resolvedListState,expandedItem,communityFocusRequester,focusedRow,searchQuery,mineFocusRequester,resolvedFocusRequester) }
        // Only the second and fourth sections get the view model; the fourth also gets detailItem,
        // and the fifth gets searchResults.
        l.item { ContentRequestScreenContent4(resolvedListState,uiState,scope,communityListState,mineListState,viewModel,detailItem,resolvedFocusRequester,focusedRow,searchQuery,communityFocusRequester,trendingFocusRequester) }
        l.item { ContentRequestScreenContent5(searchListState,uiState,scope,searchResults,trendingFocusRequester,resolvedFocusRequester,searchFocusRequester,focusedRow,searchQuery) }
    }
}
