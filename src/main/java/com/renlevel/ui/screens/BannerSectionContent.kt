/*
 * Builds one entry of a lazy home list: its invoke extension on LazyItemScope turns the
 * constructor's screen state, shared mutable holders and focus requesters into remembered handler
 * objects. It passes those handlers to bannerContentSection, together with the upcoming-movies
 * list and a fixed card size. Each handler is created inside remember, so it survives
 * recomposition and is rebuilt only when one of its listed keys changes. Several handlers receive
 * the same holders, such as bannerSelectedState, bannerDismissState and bannerStateMap, so a write
 * made through one holder is visible to every other reader of it. invoke must run in a composition
 * inside a lazy list item, because it is a @Composable extension on LazyItemScope.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import app.lambda.SwitchedSupplier
import com.renlevel.ui.components.bannerContentSection
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState
import kotlinx.coroutines.CoroutineScope

// Home list item that shows the "Upcoming movies" banner row.
internal class BannerSectionContent(
    private val uiState: HomeUiState,
    private val listState: LazyListState,
    private val pageState: MutableState<PageNavigationHandler?>,
    private val pageIndexState: MutableState<Int>,
    private val loadState: MutableState<Boolean>,
    private val favoriteState: MutableState<Boolean>,
    private val watchlistState: MutableState<Boolean>,
    private val onItemSelected: (HomeHeroItem, Int) -> Unit,
    private val sectionFocusCoordinator: HomeFocusCoordinator,
    private val onRetry: () -> Unit,
    private val upcomingItems: List<HomeMovieItem>,
    private val bannerScope: CoroutineScope,
    private val rowFocusMap: Map<RowIndex, MutableList<Int>>,
    private val rowHeightMap: Map<RowIndex, Boolean>,
    private val rowListState: LazyListState,
    private val rowIndexState: MutableIntState,
    private val rowSelectionState: MutableState<HomeItemArgs?>,
    private val rowFocusState: MutableState<HomeQueryArgs?>,
    private val rowTopItems: List<StreamingSearchResult>,
    private val rowBottomItems: List<StreamingSearchResult>,
    private val rowMiddleItems: List<ContinueWatchingItem>,
    private val rowExtraItems: List<GenreItem>,
    private val rowVisibleState: MutableState<Boolean>,
    private val bannerState: MutableState<GenreItem?>,
    private val bannerFocusState: MutableState<Int?>,
    private val bannerHoverState: MutableState<HomeHoverInfo?>,
    private val bannerPlayState: MutableState<String?>,
    private val bannerDetailState: MutableState<HomeMovieItem?>,
    private val bannerIndexState: MutableIntState,
    private val bannerItems: List<GenreItem>,
    private val bannerSelectedState: MutableState<HomeItemArgs?>,
    private val bannerDismissState: MutableState<Boolean>,
    private val bannerStateMap: SnapshotStateMap<Int, FocusRequester>,
    private val bannerFirstRequester: FocusRequester,
    private val bannerSecondRequester: FocusRequester,
    private val bannerTitleState: MutableState<String?>,
    private val bannerSubtitleState: MutableState<HomeHeroItem?>,
) {
    // Runs as the content of one lazy list item; each recomposition rereads uiState.upcomingMovies
    // and reuses every remembered handler whose keys are unchanged.
    @Composable
    operator fun LazyItemScope.invoke() {
        val upcomingMovies = uiState.upcomingMovies
        // Fixed card size passed unchanged to bannerContentSection; 340 by 191 gives a
        // width-to-height ratio of about 1.78.
        val cardWidth = 340.dp
        val cardHeight = 191.dp
        // remember compares these keys with equals on each recomposition and builds a new handler
        // only when one differs; bannerSelectedState and bannerDismissState are passed in but are
        // not keys, so replacing only those holders keeps the old instance.
        val onBannerSelect = remember(
            uiState, onItemSelected, pageState,
            pageIndexState, loadState, favoriteState,
            watchlistState
        ) {
            BannerTrailerClickHandler(
                uiState,
                onItemSelected,
                pageState,
                pageIndexState,
                loadState,
                favoriteState,
                watchlistState,
                bannerSelectedState,
                bannerDismissState
            )
        }
        // Takes the same arguments and keys as onBannerSelect, so both handlers see the same state
        // holders and are rebuilt together; they differ only in the class that is built.
        val onBannerFocus = remember(
            uiState, onItemSelected, pageState,
            pageIndexState, loadState, favoriteState,
            watchlistState
        ) {
            BannerFocusHandler(
                uiState,
                onItemSelected,
                pageState,
                pageIndexState,
                loadState,
                favoriteState,
                watchlistState,
                bannerSelectedState,
                bannerDismissState
            )
        }
        // Rebuilt only when uiState, sectionFocusCoordinator or pageIndexState changes; the two
        // banner holders it also receives are not part of the key.
        val onItemClick = remember(
            uiState, sectionFocusCoordinator,
            pageIndexState
        ) {
            HomeItemClickHandler(
                uiState,
                sectionFocusCoordinator,
                bannerDismissState,
                bannerSelectedState,
                pageIndexState
            )
        }
        // With no keys, this registrar is built once for the life of the item, using the
        // bannerStateMap from the first composition; onFocusOut gets that same map, and the two
        // differ only in the integer passed second (5 here, 6 below).
        val onFocusIn = remember {
            KeyedFocusRequesterRegistrar(
                bannerStateMap, 5
            )
        }
        val onFocusOut = remember {
            KeyedFocusRequesterRegistrar(
                bannerStateMap, 6
            )
        }
        // Handed to bannerContentSection as onRetry, so the section's retry hook goes through this
        // wrapper around onRetry rather than calling onRetry directly; it is rebuilt when
        // favoriteState or onRetry changes.
        val onDismiss = remember(favoriteState, onRetry) {
            HomeActionLambda(
                onRetry,
                bannerSelectedState,
                favoriteState,
                6
            )
        }
        // The keys and arguments of onSectionClick and onSectionHover are identical except for the
        // trailing integer (9 and 10), so a change to one should be mirrored in the other;
        // bannerFirstRequester, bannerSecondRequester, bannerStateMap, bannerTitleState and
        // bannerSubtitleState are passed in but not keyed.
        val onSectionClick = remember(
            upcomingItems, sectionFocusCoordinator,
            rowFocusMap, rowIndexState,
            rowListState, bannerScope,
            rowHeightMap, uiState,
            bannerItems, rowSelectionState,
            rowFocusState, rowTopItems, rowBottomItems,
            rowMiddleItems, rowExtraItems, rowVisibleState,
            bannerState, bannerFocusState, bannerHoverState,
            bannerPlayState, bannerDetailState, bannerIndexState
        ) {
            return@remember HomeScreenAction(
                upcomingItems,
                sectionFocusCoordinator,
                bannerFirstRequester,
                bannerStateMap,
                rowFocusMap, rowIndexState,
                bannerSecondRequester,
                rowListState,
                bannerScope,
                bannerTitleState,
                bannerSubtitleState,
                rowHeightMap,
                uiState,
                bannerItems,
                rowSelectionState,
                rowFocusState,
                rowTopItems,
                rowBottomItems,
                rowMiddleItems,
                rowExtraItems,
                rowVisibleState,
                bannerState,
                bannerFocusState,
                bannerHoverState,
                bannerPlayState,
                bannerDetailState,
                bannerIndexState,
                9
            )
        }
        // Mirrors onSectionClick and is handed to bannerContentSection as onSectionFocusHover.
        val onSectionHover = remember(
            upcomingItems, sectionFocusCoordinator,
            rowFocusMap, rowIndexState,
            rowListState, bannerScope,
            rowHeightMap, uiState,
            bannerItems, rowSelectionState,
            rowFocusState, rowTopItems, rowBottomItems,
            rowMiddleItems, rowExtraItems, rowVisibleState,
            bannerState, bannerFocusState, bannerHoverState,
            bannerPlayState, bannerDetailState, bannerIndexState
        ) {
            return@remember HomeScreenAction(
                upcomingItems,
                sectionFocusCoordinator,
                bannerFirstRequester,
                bannerStateMap,
                rowFocusMap, rowIndexState,
                bannerSecondRequester,
                rowListState,
                bannerScope,
                bannerTitleState,
                bannerSubtitleState,
                rowHeightMap,
                uiState,
                bannerItems,
                rowSelectionState,
                rowFocusState,
                rowTopItems,
                rowBottomItems,
                rowMiddleItems,
                rowExtraItems,
                rowVisibleState,
                bannerState,
                bannerFocusState,
                bannerHoverState,
                bannerPlayState,
                bannerDetailState,
                bannerIndexState,
                10
            )
        }
        // Built once from a fixed argument and reads no parameter of this class, so it needs no
        // remember keys.
        val onSectionRetry = remember {
            SwitchedSupplier(21)
        }
        // onSectionFocusRequesterReady is passed as null, so no callback is supplied for that
        // hook; every other parameter is passed by name, which makes the order of the arguments
        // free.
        bannerContentSection(
            title = "Upcoming movies",
            movies = upcomingMovies,
            cardWidth = cardWidth,
            cardHeight = cardHeight,
            listState = listState,
            onSelect = onBannerSelect,
            onFocus = onBannerFocus,
            onItemClick = onItemClick,
            onFocusIn = onFocusIn,
            onFocusOut = onFocusOut,
            onRetry = onDismiss,
            onSectionClick = onSectionClick,
            onSectionFocusRequesterReady = null,
            onSectionFocusHover = onSectionHover,
            onSectionRetry = onSectionRetry
        )
    }
}
