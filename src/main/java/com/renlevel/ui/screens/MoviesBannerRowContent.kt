/*
 * Draws the "Just in" banner carousel by configuring BannerContentRow with uiState.justInMovies
 * and fixed 360 by 203 dp tiles. Every callback is built from a helper class that receives the
 * shared MutableState holders, focus maps and coordinator passed into this class. As a result,
 * clicks, item focus, back presses and menu focus all read and write the same screen state. Click
 * and focus handlers are built fresh on each event. The registrars, back handler, menu navigation
 * and menu focus handler are wrapped in remember and reused across recompositions.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.components.BannerContentRow
import com.renlevel.ui.screens.movies.MoviesUiState

/** Banner row shown inside the "Just in" section. */
class MoviesBannerRowContent(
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
    // Composable, so it must be called during composition. The remember calls below key their
    // cached objects to this call site.
    @Composable
    operator fun invoke() {
        // The row title is empty because MoviesSectionItemContent draws the "Just in" heading
        // through MoviesSectionRow. The tiles come from uiState.justInMovies, not from the banners
        // parameter, which only reaches BannerRefreshAction. The banner focus requester, movie
        // session and menu enabled flag are left null.
        BannerContentRow(
            rowTitle = "",
            banners = uiState.justInMovies,
            bannerWidth = 360.dp,
            bannerHeight = 203.dp,
            listState = focusListState,
            onItemClick = {
          MoviesPosterClickAction(listState, onItemSelect, uiState, scrollTargetState, focusedIndexState, hoverState, loadingState, errorState, favouriteState, pageState, selectedItemState, dialogState, sortState, pendingState, bannerState).invoke(it)
        },bannerFocusRequester = null,
            onItemFocus = {
                MoviesFocusListener(uiState, focusCoordinator, bannerState, focusedIndexState, hoverState, loadingState, errorState, favouriteState).invoke(it)
            },
            itemFocusRequester = remember(uiState) { FocusRequesterRegistrar(uiState, focusStateMap) },
            registerBannerRow = remember { KeyedFocusRequesterRegistrar(focusStateMap,13) },
            onBackPressed = remember(scrollTargetState, pageState, selectedItemState, onBack) {
                // Reused until the scroll target, page or selected item holder, or onBack,
                // changes. ActionWrapper also receives readyState so the back action can act on
                // it. The item focus registrar is rebuilt only when uiState changes.
                // MultiActionLambda has no keys, so it is created once for this call site.
                ActionWrapper(onBack, scrollTargetState, pageState, selectedItemState, readyState)
            },
            movieSession = null,
            menuFocusNavigation = remember { MultiActionLambda(lastFocusState, requesterState, bannerFocusRequester) },
            onMenuFocusChanged = remember(
                banners, scope, focusCoordinator, bannerFocusRef, itemFocusMap, scrollTargetState, selectedItemState,
                listState, focusListState, rowFocusMap, uiState, focusedIndexState, hoverState, loadingState,
                errorState, favouriteState
            ) {
                // Recreated when any listed key changes, for example a new banners list or a new
                // uiState instance. The action receives the banners list, both focus requester
                // maps, focusStateMap, bannerFocusRef and initialFocusState. It also gets the
                // coroutine scope and both list states for scrolling, plus the selection, hover,
                // loading, error and favourite holders it may update.
                BannerRefreshAction(banners, focusCoordinator, itemFocusMap, focusStateMap, bannerFocusRef, rowFocusMap, scope, initialFocusState, listState, focusListState, scrollTargetState, selectedItemState, uiState, focusedIndexState, hoverState, loadingState, errorState, favouriteState)
            },
            menuEnabled = null
        )
    }
}
