/*
 * Supplies the composable content for one lazy-list item that renders ReferralBannerItem with the
 * given referral code. The constructor holds every shared state holder and callback the banner
 * needs. invoke builds five handler objects from those fields and passes them to the banner. Each
 * handler is cached with remember, so later recompositions reuse it until one of its listed keys
 * changes by equality. Callers construct the object and call invoke with the item's LazyItemScope,
 * which the body does not read.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import kotlinx.coroutines.CoroutineScope

/**
 * Item content of the movies list that shows the referral banner.
 */
internal class MoviesContentBannerItemLambda(private val referralCode: String, private val focusCoordinator: HomeFocusCoordinator, private val bannerFocusRef: com.renlevel.ui.screens.MoviesBannerFocusRef, private val dismissState: MutableState<Any?>, private val pendingState: MutableState<Any?>, private val selectedState: MutableState<Any?>, private val onBannerClick: () -> Unit, private val movies: List<Any?>, private val coroutineScope: CoroutineScope, private val favouriteStates: Map<Any?, Any?>, private val firstListState: LazyListState, private val secondListState: LazyListState, private val genreMap: Map<Any?, Any?>, private val uiState: com.renlevel.ui.screens.movies.MoviesUiState, private val loadingState: MutableState<Any?>, private val errorState: MutableState<Any?>, private val retryState: MutableState<Any?>, private val visibleState: MutableState<Any?>, private val hoverState: MutableState<Any?>, private val focusRequester: MutableState<Any?>, private val bannerStates: androidx.compose.runtime.snapshots.SnapshotStateMap<Any?, Any?>, private val scrollState: MutableState<Any?>, private val selectionState: MutableState<Any?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {

        // This action is rebuilt only when focusCoordinator changes; focusRequester is captured
        // but is not a key, so a new focusRequester instance on its own keeps the earlier action.
        val moviesResolvedAction = remember(focusCoordinator) {
            ReferralBannerAction(focusCoordinator, focusRequester, 1)
        }
        // This handler is keyed on bannerFocusRef alone; passing a different bannerStates map
        // instance reuses the handler built with the first map.
        val moviesResolvedDispatch = remember(bannerFocusRef) {
            ScreenEventHandler(6, bannerFocusRef, bannerStates)
        }
        // scrollState is captured but is not among the keys, so replacing only that holder does
        // not rebuild this action.
        val moviesResolvedDispatch2 = remember(dismissState, pendingState, selectedState, onBannerClick) {
            MoviesNavigationAction(onBannerClick, dismissState, pendingState, selectedState, scrollState, 4)
        }
        // This handler and the next take the same fields and differ only in the final integer, 3
        // here and 4 below. Their key sets hold the same values, so both are rebuilt together.
        // bannerStates and selectionState are captured in both but are keys of neither.
        val moviesResolvedSyncTrigger = remember(movies, focusCoordinator, favouriteStates, bannerFocusRef, genreMap, coroutineScope, firstListState, secondListState, dismissState, selectedState, uiState, loadingState, errorState, retryState, visibleState, hoverState) {
            BannerRefreshAction(movies, focusCoordinator, favouriteStates, bannerStates, bannerFocusRef, genreMap, coroutineScope, selectionState, firstListState, secondListState, dismissState, selectedState, uiState, loadingState, errorState, retryState, visibleState, hoverState, 3)
        }
        val moviesResolvedRefreshCallback = remember(movies, coroutineScope, focusCoordinator, favouriteStates, bannerFocusRef, genreMap, firstListState, secondListState, dismissState, selectedState, uiState, loadingState, errorState, retryState, visibleState, hoverState) {
            BannerRefreshAction(movies, focusCoordinator, favouriteStates, bannerStates, bannerFocusRef, genreMap, coroutineScope, selectionState, firstListState, secondListState, dismissState, selectedState, uiState, loadingState, errorState, retryState, visibleState, hoverState, 4)
        }
        // modifier is passed as null explicitly, so the banner receives null rather than any
        // default it declares for that parameter.
        com.renlevel.ui.screens.home.ReferralBannerItem(
            referralCode = referralCode,
            onDismiss = moviesResolvedAction,
            onBannerClick = moviesResolvedDispatch,
            onFocused = moviesResolvedDispatch2,
            onRestoreFocusClick = moviesResolvedSyncTrigger,
            onOpenLink = moviesResolvedRefreshCallback,
            modifier = null
        )
    }

}
