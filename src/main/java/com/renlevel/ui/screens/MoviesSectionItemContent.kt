/*
 * Supplies the content of one lazy-list item: the "Just in" section, with its banner row inside
 * MoviesSectionRow. It adds no logic of its own. Each constructor value is forwarded unchanged, by
 * name, to MoviesBannerRowContent. That way the screen's shared state holders, focus maps and
 * callbacks reach the banner row from inside a LazyItemScope.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.screens.movies.MoviesUiState

/**
 * Takes the same parameters, in the same order and with the same types, as MoviesBannerRowContent.
 * A parameter added there must also be added here and in the named argument list below.
 */
class MoviesSectionItemContent(
    private val uiState: MoviesUiState,
    private val focusListState: LazyListState,
    private val scrollTargetState: MutableState<Int?>,
    private val focusedIndexState: MutableState<Int?>,
    private val hoverState: MutableState<Boolean>,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val favouriteState: MutableState<Boolean>,
    private val pageState: MutableState<Int>,
    private val selectedItemState: MutableState<Any?>,
    private val dialogState: MutableState<String?>,
    private val sortState: MutableState<FavouritesSort>,
    private val listState: LazyListState,
    private val pendingState: MutableState<androidx.compose.ui.focus.FocusRequester?>,
    private val onItemSelect: (Any) -> Unit,
    private val focusCoordinator: com.renlevel.ui.screens.home.HomeFocusCoordinator,
    private val onBack: () -> Unit,
    private val banners: List<MovieDto>,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val bannerFocusRef: BannerFocusRef,
    private val itemFocusMap: MutableMap<Int, androidx.compose.ui.focus.FocusRequester>,
    private val rowFocusMap: MutableMap<String, androidx.compose.ui.focus.FocusRequester>,
    private val bannerState: MutableState<MovieDto?>,
    private val focusStateMap: androidx.compose.runtime.snapshots.SnapshotStateMap<String, Boolean>,
    private val readyState: MutableState<Boolean>,
    private val lastFocusState: MutableState<Boolean>,
    private val requesterState: MutableState<androidx.compose.ui.focus.FocusRequester?>,
    private val bannerFocusRequester: androidx.compose.ui.focus.FocusRequester,
    private val initialFocusState: MutableState<Boolean>,
) {
    // Expects the receiver of a lazy list item block. It is composable, so it can only run inside
    // that block during composition.
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Makes itemScope the receiver for the block. Any LazyItemScope extension called inside
        // then resolves against this item.
        with(itemScope) {
            // The section heading comes from this call. The banner row itself is given an empty
            // title, so the text is not shown twice.
            MoviesSectionRow("Just in") {
                // A new MoviesBannerRowContent is built and invoked at once with () each time this
                // lambda recomposes. Its own remember calls keep the heavier callbacks stable
                // between recompositions.
                MoviesBannerRowContent(
                    uiState = uiState,
                    focusListState = focusListState,
                    scrollTargetState = scrollTargetState,
                    focusedIndexState = focusedIndexState,
                    hoverState = hoverState,
                    loadingState = loadingState,
                    errorState = errorState,
                    favouriteState = favouriteState,
                    pageState = pageState,
                    selectedItemState = selectedItemState,
                    dialogState = dialogState,
                    sortState = sortState,
                    listState = listState,
                    pendingState = pendingState,
                    onItemSelect = onItemSelect,
                    focusCoordinator = focusCoordinator,
                    onBack = onBack,
                    banners = banners,
                    scope = scope,
                    bannerFocusRef = bannerFocusRef,
                    itemFocusMap = itemFocusMap,
                    rowFocusMap = rowFocusMap,
                    bannerState = bannerState,
                    focusStateMap = focusStateMap,
                    readyState = readyState,
                    lastFocusState = lastFocusState,
                    requesterState = requesterState,
                    bannerFocusRequester = bannerFocusRequester,
                    initialFocusState = initialFocusState,
                )()
            }
        }
    }
}
