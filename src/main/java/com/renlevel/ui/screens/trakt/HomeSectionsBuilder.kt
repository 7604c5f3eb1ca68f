/*
 * Turns the current TraktHomeUiState into the rows of a lazy list: one watchlist row that is
 * always added, then up to nine catalogue rows, each added only when its list in the state is
 * non-empty. The class is itself a (LazyListScope) -> Unit, so an instance can be handed to a lazy
 * list as its content and runs each time that content is evaluated. Every row receives the same
 * shared objects: navigation actions, the expanded-item state, the per-item watchlist map keyed by
 * media type and id, and the error state. Because these are shared, a change made from one row is
 * visible to the others. Each row also gets its own LazyListState, held by the caller.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.renlevel.data.trakt.TraktNavigationActions

/**
 * Builds all Trakt home sections conditionally using LazyListScope.item().
 * Sections with empty data are simply not added to the list.
 */
class HomeSectionsBuilder(
    private val watchlistState: LazyListState,
    private val focusRequester: FocusRequester,
    private val onRefresh: () -> Unit,
    private val onBack: () -> Unit,
    private val keyboardController: SoftwareKeyboardController,
    private val navigationActions: TraktNavigationActions,
    private val expandedState: MutableState<HomeItemData?>,
    private val uiState: State<TraktHomeUiState>,
    private val itemStates: SnapshotStateMap<Pair<MediaType, Long>, Pair<WatchlistInfo?, Boolean>>,
    private val errorState: MutableState<String?>,
    private val trendingState: LazyListState,
    private val onMore: () -> Unit,
    private val popularState: LazyListState,
    private val recommendedState: LazyListState,
    private val streamingState: LazyListState,
    private val anticipatedState: LazyListState,
    private val favoritedState: LazyListState,
    private val watchedState: LazyListState,
    private val librariesState: LazyListState,
    private val boxOfficeState: LazyListState
) : (LazyListScope) -> Unit {

    /**
     * Emits rows in a fixed order, watchlist first and box office last, and reads uiState.value
     * once per row while it runs, so a list that fills later only produces a row when invoke runs
     * again. For example, if trending is empty, popular holds five titles and every other list is
     * empty, the scope gets two items: watchlist_section at index 0 and popular_section at index
     * 1.
     */
    override fun invoke(innerScope: LazyListScope) {
        // ========================================
        // 1. WATCHLIST - Always shown
        // ========================================
        innerScope.item(key = "watchlist_section") {
            // Only the watchlist and trending rows receive focusRequester and onRefresh, and the
            // watchlist row is the only one that gets no onMore.
            WatchlistSectionContent(
                watchlistState = watchlistState,
                focusRequester = focusRequester,
                onRefresh = onRefresh,
                onBack = onBack,
                keyboardController = keyboardController,
                navigationActions = navigationActions,
                expandedState = expandedState,
                uiState = uiState,
                itemStates = itemStates,
                errorState = errorState
            )
        }

        // ========================================
        // 2. TRENDING - Only if has data
        // ========================================
        if (uiState.value.trending.isNotEmpty()) {
            // Each key is a fixed string that differs from the other nine, since a lazy list
            // rejects repeated keys. A fixed key also lets a row keep its item state when rows
            // before it come and go, for example when popular moves from index 2 to 1 because
            // trending has emptied.
            innerScope.item(key = "trending_section") {
                // Gets the whole uiState rather than just the trending list, and is the only row
                // handed onRefresh and onMore together.
                TrendingSectionContent(
                    trendingState = trendingState,
                    focusRequester = focusRequester,
                    onRefresh = onRefresh,
                    onMore = onMore,
                    onBack = onBack,
                    keyboardController = keyboardController,
                    uiState = uiState,
                    navigationActions = navigationActions,
                    expandedState = expandedState,
                    itemStates = itemStates,
                    errorState = errorState
                )
            }
        }

        // ========================================
        // 3. POPULAR - Only if has data
        // ========================================
        if (uiState.value.popular.isNotEmpty()) {
            // Skipped while uiState.value.popular is empty; the caller still owns popularState, so
            // the position stored in that object is kept until the row is added again.
            innerScope.item(key = "popular_section") {
                // From here on, every row gets its own list state with onMore and onBack, and no
                // focusRequester or onRefresh.
                PopularSectionContent(
                    popularState = popularState,
                    onMore = onMore,
                    onBack = onBack,
                    keyboardController = keyboardController,
                    uiState = uiState,
                    navigationActions = navigationActions,
                    expandedState = expandedState,
                    itemStates = itemStates,
                    errorState = errorState
                )
            }
        }

        // ========================================
        // 4. RECOMMENDED - Only if has data
        // ========================================
        if (uiState.value.recommended.isNotEmpty()) {
            // If both trending and popular are empty, this row sits at index 1, straight after the
            // watchlist.
            innerScope.item(key = "recommended_section") {
                // recommendedState is passed only here, so scrolling this row leaves the positions
                // of the other rows unchanged.
                RecommendedSectionContent(
                    recommendedState = recommendedState,
                    onMore = onMore,
                    onBack = onBack,
                    keyboardController = keyboardController,
                    uiState = uiState,
                    navigationActions = navigationActions,
                    expandedState = expandedState,
                    itemStates = itemStates,
                    errorState = errorState
                )
            }
        }

        // ========================================
        // 5. STREAMING CHARTS - Only if has data
        // ========================================
        if (uiState.value.streamingCharts.isNotEmpty()) {
            // The check reads streamingCharts while the key and composable say streaming, so
            // renaming one does not rename the other.
            innerScope.item(key = "streaming_section") {
                // Takes the same arguments as the popular row, with streamingState as its list
                // state.
                StreamingSectionContent(
                    streamingState = streamingState,
                    onMore = onMore,
                    onBack = onBack,
                    keyboardController = keyboardController,
                    uiState = uiState,
                    navigationActions = navigationActions,
                    expandedState = expandedState,
                    itemStates = itemStates,
                    errorState = errorState
                )
            }
        }

        // ========================================
        // 6. ANTICIPATED - Only if has data
        // ========================================
        if (uiState.value.anticipated.isNotEmpty()) {
            // When all ten lists hold data, anticipated sits at index 5, after watchlist,
            // trending, popular, recommended and streaming.
            innerScope.item(key = "anticipated_section") {
                AnticipatedSectionContent(
                    anticipatedState = anticipatedState,
                    onMore = onMore,
                    onBack = onBack,
                    keyboardController = keyboardController,
                    uiState = uiState,
                    navigationActions = navigationActions,
                    expandedState = expandedState,
                    itemStates = itemStates,
                    errorState = errorState
                )
            }
        }

        // ========================================
        // 7. FAVORITED - Only if has data
        // ========================================
        if (uiState.value.favorited.isNotEmpty()) {
            // When all ten lists hold data, favorited sits at index 6.
            innerScope.item(key = "favorited_section") {
                FavoritedSectionContent(
                    favoritedState = favoritedState,
                    onMore = onMore,
                    onBack = onBack,
                    keyboardController = keyboardController,
                    uiState = uiState,
                    navigationActions = navigationActions,
                    expandedState = expandedState,
                    itemStates = itemStates,
                    errorState = errorState
                )
            }
        }

        // ========================================
        // 8. WATCHED - Only if has data
        // ========================================
        if (uiState.value.watched.isNotEmpty()) {
            // When all ten lists hold data, watched sits at index 7.
            innerScope.item(key = "watched_section") {
                WatchedSectionContent(
                    watchedState = watchedState,
                    onMore = onMore,
                    onBack = onBack,
                    keyboardController = keyboardController,
                    uiState = uiState,
                    navigationActions = navigationActions,
                    expandedState = expandedState,
                    itemStates = itemStates,
                    errorState = errorState
                )
            }
        }

        // ========================================
        // 9. LIBRARIES - Only if has data
        // ========================================
        if (uiState.value.libraries.isNotEmpty()) {
            // When all ten lists hold data, libraries sits at index 8.
            innerScope.item(key = "libraries_section") {
                LibrariesSectionContent(
                    librariesState = librariesState,
                    onMore = onMore,
                    onBack = onBack,
                    keyboardController = keyboardController,
                    uiState = uiState,
                    navigationActions = navigationActions,
                    expandedState = expandedState,
                    itemStates = itemStates,
                    errorState = errorState
                )
            }
        }

        // ========================================
        // 10. BOX OFFICE - Only if has data
        // ========================================
        if (uiState.value.boxOffice.isNotEmpty()) {
            // Box office is always the last row: index 9 when all ten lists hold data, and index 1
            // when only the watchlist and box office are shown.
            innerScope.item(key = "boxoffice_section") {
                // Like every row after trending, it shares expandedState and itemStates with the
                // rest of the home list.
                BoxOfficeSectionContent(
                    boxOfficeState = boxOfficeState,
                    onMore = onMore,
                    onBack = onBack,
                    keyboardController = keyboardController,
                    uiState = uiState,
                    navigationActions = navigationActions,
                    expandedState = expandedState,
                    itemStates = itemStates,
                    errorState = errorState
                )
            }
        }
    }
}
