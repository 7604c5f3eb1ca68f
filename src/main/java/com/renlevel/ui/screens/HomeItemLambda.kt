/*
 * Builds the hero carousel row of the home screen inside a lazy list item and wires a
 * FeaturedCarousel to Compose state that HomeItemLambda holds as fields. HomeItem works out a
 * starting hero index, then builds remembered callbacks for moving focus to a hero, opening a hero
 * by its HomeHeroMarkers kind, scrolling the list to the top, focusing an edge row and refreshing.
 * Both hero focus paths write focusIndex, selectedState and focusedItemState together, so the
 * three always describe the same hero position. Focus changes on the carousel itself go through
 * focusCoordinator and then onScreenUpdate.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged

import com.renlevel.data.model.MovieDto
import com.renlevel.data.remote.api.HomeHeroKind
import com.renlevel.data.remote.api.HomeHeroMarkers
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState

import kotlinx.coroutines.launch

/**
 * Holds the home-screen state objects and callbacks as constructor fields, so HomeItem reads and
 * writes them without taking parameters; writes go into the same state objects the caller passed
 * in.
 */
private class HomeItemLambda(val items: List<MovieDto>,
    val focusIndex: androidx.compose.runtime.MutableIntState,
    val selectedState: androidx.compose.runtime.MutableState<String?>,
    val focusedItemState: androidx.compose.runtime.MutableState<FocusKey?>,
    val focusCoordinator: HomeFocusCoordinator,
    val hasFocusState: androidx.compose.runtime.MutableState<String?>,
    val hoverState: androidx.compose.runtime.MutableState<String?>,
    val onItemSelected: (String?) -> Unit,
    val onSeriesSelectedAction: (String?, String, String?) -> Unit,
    val onMovieSelectedAction: (String, String?, String?) -> Unit,
    val onCatchupSelectedAction: (MovieDto) -> Unit, val section: ContentSection,
    val scope: kotlinx.coroutines.CoroutineScope, val seriesMap: Map<String, MovieDto>,
    val movieMap: Map<String, MovieDto>, val idList: List<String>,
    val listState: LazyListState, val uiState: HomeUiState,
    val loadingState: androidx.compose.runtime.MutableState<Boolean>,
    val errorState: androidx.compose.runtime.MutableState<Boolean>, val continueItems: List<MovieDto>,
    val recentItems: List<MovieDto>, val favoriteItems: List<MovieDto>, val trendingItems: List<MovieDto>,
    val seriesState: androidx.compose.runtime.MutableState<MovieDto?>,
    val movieState: androidx.compose.runtime.MutableState<MovieDto?>,
    val catchupState: androidx.compose.runtime.MutableState<CatchupState?>,
    val heroState: androidx.compose.runtime.MutableState<HeroState?>,
    val focusState: androidx.compose.runtime.MutableState<FocusState?>,
    val sectionState: androidx.compose.runtime.MutableState<String?>, val scrollIndex: androidx.compose.runtime.MutableIntState,
    val visibleKeys: List<FocusKey>, val scrollState: androidx.compose.runtime.State<Int>,
    val onRefresh: () -> Unit, val heroRequester: androidx.compose.ui.focus.FocusRequester,
    val selectedIndex: androidx.compose.runtime.MutableIntState, val pendingState: androidx.compose.runtime.MutableState<Boolean>,
    val armedState: androidx.compose.runtime.MutableState<Boolean>, val rowRequester: androidx.compose.ui.focus.FocusRequester,
    val cache: androidx.compose.runtime.snapshots.SnapshotStateMap<String, Any?>,
    val keyState: androidx.compose.runtime.MutableState<FocusKey?>,
    val focusKeyState: androidx.compose.runtime.MutableState<FocusKey?>,
    val firstRequester: androidx.compose.ui.focus.FocusRequester,
    val lastRequester: androidx.compose.ui.focus.FocusRequester
) {
    @Composable
    fun LazyItemScope.HomeItem() {
        // With no items nothing is emitted, so the carousel and its callbacks exist only when
        // there is at least one hero.
        if (items.isNotEmpty()) {
            // Falls back to 0 when findMovieIndex yields null, so FeaturedCarousel always gets a
            // starting index.
            val safe = findMovieIndex(items, selectedState, focusIndex) ?: 0
            // Reading intValue during composition makes HomeItem recompose when selectedIndex
            // changes.
            val currentHeroIndex = selectedIndex.intValue
            // Remembered, so the same lambda instance is reused until one of the listed keys
            // changes.
            val onFocusHeroFromHost: (Int) -> Unit = remember(
                focusIndex,
                items,
                selectedState,
                focusedItemState,
                focusCoordinator,
                hasFocusState
            ) {
                { index: Int ->
                    val safeIndex = index.coerceIn(0, items.lastIndex.coerceAtLeast(0))
                    // Uses the index clamped on the line above: with 3 items a host index of 5
                    // becomes 2 and -1 becomes 0, so getOrNull below finds an item.
                    focusIndex.intValue = safeIndex
                    // Stores the trimmed id, or null for a blank one; for example " m42 " becomes
                    // "m42" and "  " becomes null.
                    selectedState.value = items.getOrNull(safeIndex)?.id?.trim()?.takeIf { it.isNotBlank() }
                    focusedItemState.value = FocusKey(ContentSection.HERO, safeIndex)
                    // Reports the Hero target as focused to the coordinator and passes its result
                    // to onScreenUpdate, together with the pending, index, armed and focus states.
                    onScreenUpdate(focusCoordinator.onFocusTargetChanged("Hero", true, true),
                        pendingState, focusIndex, armedState, hasFocusState)
                }
            }
            val onFocusHero: (MovieDto) -> Unit = remember(
                items,
                focusIndex,
                selectedState,
                focusedItemState,
                hasFocusState,
                hoverState,
                onItemSelected,
                onSeriesSelectedAction,
                onMovieSelectedAction,
                onCatchupSelectedAction
            ) {
                // Labelled so the EVENT and CATCHUP branches can return early when a marker is
                // missing; the focus writes have already happened by then, but armedState,
                // pendingState and the callbacks are skipped.
                openHero@{ item: MovieDto ->
                    // Position of the item in the hero list, else the clamped current index
                    val safeIndex = items.indexOfFirst { it.id == item.id }.takeIf { it >= 0 }
                        ?: focusIndex.intValue.coerceIn(0, items.lastIndex.coerceAtLeast(0))
                    // Example: an item that is not in a 3-item list, with focusIndex at 7, gives
                    // index 2.
                    focusIndex.intValue = safeIndex
                    selectedState.value = items.getOrNull(safeIndex)?.id?.trim()?.takeIf { it.isNotBlank() }
                    focusedItemState.value = FocusKey(ContentSection.HERO, safeIndex)
                    // Marks the hero as both the focused and the hovered target by the same "Hero"
                    // string.
                    hasFocusState.value = "Hero"
                    hoverState.value = "Hero"
                    // Chooses a route by the item's hero kind; each branch that reaches its
                    // callback first sets armedState and pendingState to true.
                    when (HomeHeroMarkers.kindOf(item)) {
                        HomeHeroKind.SERIES -> {
                            // The series prefetch runs before onItemSelected receives the raw,
                            // untrimmed id.
                            com.renlevel.viewModels.SeriesDetailsViewModel.prefetchSeries(item)
                            armedState.value = true
                            pendingState.value = true
                            onItemSelected(item.id)
                        }
                        HomeHeroKind.EVENT -> {
                            // An event without a play URL goes no further.
                            val url = HomeHeroMarkers.eventPlayUrl(item) ?: return@openHero
                            armedState.value = true
                            pendingState.value = true
                            // The image argument is cover, then thumbnail, then stills, whichever
                            // is first non-null.
                            onSeriesSelectedAction(
                                item.title,
                                url,
                                item.cover ?: item.thumbnail ?: item.stills
                            )
                        }
                        HomeHeroKind.CATCHUP -> {
                            // Both the channel name and the program title are required; if either
                            // is missing, the call ends here.
                            val channel = HomeHeroMarkers.catchupChannelName(item) ?: return@openHero
                            val program = HomeHeroMarkers.catchupProgramTitle(item) ?: return@openHero
                            armedState.value = true
                            pendingState.value = true
                            // Passes the channel, the image and the program title in that order.
                            onMovieSelectedAction(
                                channel,
                                item.cover ?: item.thumbnail ?: item.stills,
                                program
                            )
                        }
                        else -> {
                            // Any other kind is prepared against the whole hero list before
                            // onCatchupSelectedAction receives the item.
                            com.renlevel.viewModels.MovieDetailsViewModel.prepareMovieHero(item, items)
                            armedState.value = true
                            pendingState.value = true
                            onCatchupSelectedAction(item)
                        }
                    }
                }
            }
            val scrollHomeToStart = remember(
                section,
                scope,
                seriesMap,
                movieMap,
                idList,
                listState,
                focusCoordinator,
                focusIndex,
                uiState,
                loadingState,
                errorState,
                continueItems,
                recentItems,
                favoriteItems,
                trendingItems,
                seriesState,
                movieState,
                catchupState,
                heroState,
                focusState,
                sectionState,
                scrollIndex,
                visibleKeys
            ) {
                {
                    // scrollToItem suspends, so it runs in a coroutine launched on scope, and the
                    // lambda returns without waiting for the scroll.
                    scope.launch {
                        listState.scrollToItem(0)
                    }
                    // Gives the lambda the type () -> Unit instead of returning the Job from
                    // launch.
                    Unit
                }
            }
            // Keyed on this LazyItemScope as well as scrollState.
            val focusEdgeRow: () -> Unit = remember(scrollState, this@HomeItem) {
                {
                    // A positive scroll value sends focus to lastRequester; zero or less sends it
                    // to firstRequester.
                    if (scrollState.value > 0) lastRequester.requestFocus() else firstRequester.requestFocus()
                    Unit
                }
            }
            val refreshHero: () -> Unit = remember(hasFocusState, onRefresh) {
                {
                    // Clears armedState and the focused-target string before onRefresh is called.
                    armedState.value = false
                    hasFocusState.value = null
                    onRefresh()
                }
            }

            // The arguments are positional, so their order must match FeaturedCarousel's
            // parameters; the modifier attaches heroRequester and reports every focus change of
            // the carousel as the Hero target with its current hasFocus.
            FeaturedCarousel(
                items,
                safe,
                currentHeroIndex,
                onFocusHeroFromHost,
                onFocusHero,
                scrollHomeToStart,
                focusEdgeRow,
                refreshHero,
                Modifier.focusRequester(heroRequester).onFocusChanged { state ->
                    onScreenUpdate(focusCoordinator.onFocusTargetChanged("Hero", state.hasFocus, true),
                        pendingState, focusIndex, armedState, hasFocusState)
                }
            )
        }
    }
}
