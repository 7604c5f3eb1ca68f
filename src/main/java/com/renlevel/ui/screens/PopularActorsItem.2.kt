/*
 * Shows the Popular Actors section of the movies screen: PopularActorsItem carries the inputs for
 * one section row and, when invoked, places PopularActorsRow inside a MoviesSectionRow headed
 * "Popular Actors". Each constructor value is forwarded to PopularActorsRow unchanged and under
 * the same parameter name, so the class adds no logic of its own. Any new input the row needs must
 * therefore be added both to this constructor and to the call.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.movies.MoviesUiState
import com.renlevel.ui.screens.movies.SortOrder
import kotlinx.coroutines.CoroutineScope

/**
 * State holders, list states and focus maps are held by reference, so the row reads and writes the
 * same objects as the screen that built this item, for example the shared focusCoordinator and
 * itemFocusMap.
 */
internal class PopularActorsItem(
    private val uiState:            MoviesUiState,
    private val bannerIndexState:   MutableState<Int>,
    private val selectedGenreState: MutableState<String>,
    private val sortOrderState:     MutableState<SortOrder>,
    private val showFilterState:    MutableState<Boolean>,
    private val loadingState:       MutableState<Boolean>,
    private val popularListState:   LazyListState,
    private val scrollToTopState:   MutableState<Boolean>,
    private val onItemClick:        (MovieItem) -> Unit,
    private val onFavouriteToggle:  (MovieItem) -> Unit,
    private val heroTitleState:     State<String>,
    private val trendingListState:  LazyListState,
    private val focusCoordinator:   HomeFocusCoordinator,
    private val onBackPressed:      () -> Unit,
    private val sections:           List<ContentSection>,
    private val scope:              CoroutineScope,
    private val bannerFocusRef:     MoviesBannerFocusRef,
    private val itemFocusMap:       Map<ContentSection, FocusRequester>,
    private val topRowListState:    LazyListState,
    private val rowFocusMap:        Map<ContentSection, FocusRequester>,
    private val favouritesState:    MutableState<List<MovieItem>>,
    private val watchedState:       MutableState<List<MovieItem>>,
    private val searchQueryState:   MutableState<String>,
    private val genreListState:     MutableState<List<String>>,
    private val actorListState:     MutableState<List<String>>,
    private val ratingState:        MutableState<Float?>,
    private val yearState:          MutableState<Int?>,
    private val expandedItemsMap:   SnapshotStateMap<ContentSection, Boolean>,
    private val lastFocusedState:   MutableState<MovieItem?>
) {
    // The LazyItemScope parameter means callers supply it from inside a lazy list item block, for
    // example as instance(this) there.
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The section title is a fixed string; MoviesSectionRow receives it together with a
        // trailing lambda, and MoviesSectionRow decides whether and where that lambda composes the
        // row.
        MoviesSectionRow("Popular Actors") {
            // Every argument here passes through the constructor value of the same name; nothing
            // is read or transformed before the call.
            PopularActorsRow(
                uiState               = uiState,
                bannerIndexState      = bannerIndexState,
                selectedGenreState    = selectedGenreState,
                sortOrderState        = sortOrderState,
                showFilterState       = showFilterState,
                loadingState          = loadingState,
                popularListState      = popularListState,
                scrollToTopState      = scrollToTopState,
                onItemClick           = onItemClick,
                onFavouriteToggle     = onFavouriteToggle,
                heroTitleState        = heroTitleState,
                trendingListState     = trendingListState,
                focusCoordinator      = focusCoordinator,
                onBackPressed         = onBackPressed,
                sections              = sections,
                scope                 = scope,
                bannerFocusRef        = bannerFocusRef,
                itemFocusMap          = itemFocusMap,
                topRowListState       = topRowListState,
                rowFocusMap           = rowFocusMap,
                favouritesState       = favouritesState,
                watchedState          = watchedState,
                searchQueryState      = searchQueryState,
                genreListState        = genreListState,
                actorListState        = actorListState,
                ratingState           = ratingState,
                yearState             = yearState,
                expandedItemsMap      = expandedItemsMap,
                lastFocusedState      = lastFocusedState
            )
        }
    }
}
