/*
 * Lays out the movies screen's top row inside a lazy list item. moviesTopNavigation fills the row,
 * and a TvSearchButton is pinned to its top-end corner on top of it. The class turns navigation
 * callbacks into writes on shared state. Search-focus requests mark the search section as focused,
 * and closing inline search clears the query. Grid focus changes and a Down press on the search
 * button are both forwarded to dispatchFocusLoop, carrying the same set of lists, maps and state.
 * The two focus requesters link the halves: secondFocusRequester sits on the search button, and
 * Left on it moves focus to firstFocusRequester.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.renlevel.data.prefs.AppLanguage
import com.renlevel.ui.components.TvSearchButton
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.movies.MoviesUiState

/**
 * Every field is a val. All mutable data lives in the passed-in MutableState, SnapshotStateMap and
 * LazyListState objects, so writes made in Content reach everyone else holding those same objects.
 */
internal class MoviesTopNavigationItem(
    private val firstFocusRequester: FocusRequester,
    private val secondFocusRequester: FocusRequester,
    private val spanCount: Int,
    private val onItemAction: (index: Any?, state: Any?) -> Unit,
    private val onFocusChanged: (Boolean) -> Unit,
    private val focusedState: MutableState<Boolean>,
    private val hoverState: MutableState<Boolean>,
    private val searchQuery: MutableState<String>,
    private val onSearchClick: () -> Unit,
    private val contentSection: ContentSection,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val focusCoordinator: HomeFocusCoordinator,
    private val bannerFocusRef: BannerFocusRef,
    private val rowFocusMap: Map<ContentSection, FocusRequester>,
    private val listState: androidx.compose.foundation.lazy.LazyListState,
    private val bannerListState: androidx.compose.foundation.lazy.LazyListState,
    private val itemFocusMap: Map<String, FocusRequester>,
    private val uiState: MoviesUiState,
    private val selectedIndex: MutableState<Int>,
    private val lastFocusedKey: MutableState<Any?>,
    private val scrollPosition: MutableState<Int>,
    private val isLoadingMore: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val isTvLayout: Boolean,
    private val searchActive: MutableState<Boolean>,
    private val searchFocused: MutableState<Boolean>,
    private val onSearchFocusLost: () -> Unit,
    private val languageState: State<AppLanguage>,
    private val focusedSection: MutableState<MoviesFocusSection>,
    private val pendingScrollIds: SnapshotStateMap<ContentSection, String>,
    private val bannerIndex: MutableState<Int>,
    private val showSearch: MutableState<Boolean>,
    private val selectedLanguage: MutableState<AppLanguage?>,
    private val searchResults: MutableState<List<SearchResult>>
) {
    // As a member extension on LazyItemScope, it can only be called where both this object and a
    // lazy item scope are receivers, for example item { with(navItem) { Content() } }.
    @Composable
    fun LazyItemScope.Content() {
        // fillMaxWidth gives the two overlapping children the full row to align against, TopCenter
        // for the navigation and TopEnd for the button. The 4 dp start and 12 dp top padding
        // shrink that area for both children.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 4.dp, top = 12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // onMovieClick calls onItemAction with two nulls, while onCatchupClick forwards its
            // own arguments, so onItemAction must accept null for both. The two search callbacks
            // do the same steps in the same order. Because onSearchClick runs after focusedState
            // is set true and hover is cleared, but before focusedSection becomes Search, it still
            // sees the previous section.
            moviesTopNavigation(
                firstFocusRequester = firstFocusRequester,
                secondFocusRequester = secondFocusRequester,
                spanCount = spanCount,
                language = languageState.value,
                onMovieClick = { onItemAction(null, null) },
                onCatchupClick = onItemAction,
                onFocusChanged = onFocusChanged,
                onGridFocusSearch = {
                    focusedState.value = true
                    hoverState.value = false
                    onSearchClick()
                    focusedSection.value = MoviesFocusSection.Search
                },
                onSearchFocusNavigation = {
                    focusedState.value = true
                    hoverState.value = false
                    onSearchClick()
                    focusedSection.value = MoviesFocusSection.Search
                },
                onGridFocusChanged = {
                    dispatchFocusLoop(
                        FocusLoopEvent.GridFocusChanged(
                            section = contentSection,
                            focusCoordinator = focusCoordinator,
                            rowFocusMap = rowFocusMap,
                            pendingScrollIds = pendingScrollIds,
                            bannerFocusRef = bannerFocusRef,
                            itemFocusMap = itemFocusMap,
                            scope = scope,
                            bannerIndex = bannerIndex,
                            listState = listState,
                            bannerListState = bannerListState,
                            focusedState = focusedState,
                            searchQuery = searchQuery,
                            uiState = uiState,
                            selectedIndex = selectedIndex,
                            lastFocusedKey = lastFocusedKey,
                            scrollPosition = scrollPosition,
                            isLoadingMore = isLoadingMore,
                            errorMessage = errorMessage,
                        )
                    )
                },
                onInlineSearchClosed = { reason: Int ->
                    searchActive.value = false
                    searchFocused.value = false
                    searchQuery.value = ""
                    if (reason == 0 && isTvLayout) {
                        // Closing always clears active, focused and the query, and returns
                        // focusedSection to Search. showSearch is hidden only when reason is 0 and
                        // the layout is TV. For example, reason 1 on TV, or reason 0 off TV,
                        // leaves showSearch as it was.
                        showSearch.value = false
                    }
                    focusedSection.value = MoviesFocusSection.Search
                },
                onLanguageChanged = { language: AppLanguage? ->
                    selectedLanguage.value = language
                },
                onSearchResultsChanged = { results: List<SearchResult> ->
                    searchResults.value = results
                },
                modifier = Modifier.align(Alignment.TopCenter)
            )
            // Emitted after the navigation, so it is drawn above it where they overlap. Left
            // resets selectedLanguage, overriding any value set by onLanguageChanged, before
            // handing focus to firstFocusRequester. Down builds a SearchDown event with exactly
            // the same arguments as GridFocusChanged, so dispatchFocusLoop can tell the two apart
            // only by the event type.
            TvSearchButton(
                focusRequester = secondFocusRequester,
                onFocusLost = onSearchFocusLost,
                onLeft = {
                    selectedLanguage.value = null
                    firstFocusRequester.requestFocus()
                },
                onDown = {
                    dispatchFocusLoop(
                        FocusLoopEvent.SearchDown(
                            section = contentSection,
                            focusCoordinator = focusCoordinator,
                            rowFocusMap = rowFocusMap,
                            pendingScrollIds = pendingScrollIds,
                            bannerFocusRef = bannerFocusRef,
                            itemFocusMap = itemFocusMap,
                            scope = scope,
                            bannerIndex = bannerIndex,
                            listState = listState,
                            bannerListState = bannerListState,
                            focusedState = focusedState,
                            searchQuery = searchQuery,
                            uiState = uiState,
                            selectedIndex = selectedIndex,
                            lastFocusedKey = lastFocusedKey,
                            scrollPosition = scrollPosition,
                            isLoadingMore = isLoadingMore,
                            errorMessage = errorMessage,
                        )
                    )
                },
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = 4.dp)
            )
        }
    }
}
