/*
 * Renders the on-demand movie screen for a TV layout: a dark backdrop with an ambient glow, a
 * key-event filter, and then a loading view, a retry view or the main content, chosen from
 * uiState. The main content is a tabs-and-search bar above either the pane for the AddMovies tab,
 * an empty-state message, or the movie grid. Every piece of state is a holder passed in by the
 * caller, so writes made here recompose whoever reads them. The bar and the pane are joined
 * through shared holders: the pane stores its submit and cancel actions in submitAction and
 * cancelAction, the bar calls them, and the bar bumps rowIndexState and columnIndexState, which
 * the pane reads as focus requests.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.renlevel.ui.components.ManualRetryView
import com.renlevel.ui.components.PosterAmbientGlowLayer
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior
import com.renlevel.viewModels.OnDemandUiState
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the screen's state holders and callbacks so that invoke can be called like a composable
 * function. Values are read through .value during composition, so changing any holder from outside
 * recomposes the part that reads it.
 */
internal class OnDemandContentLambda(
    private val backDisabled: Boolean,
    private val tabState: MutableState<OnDemandTab>,
    private val searchText: MutableState<String>,
    private val filterText: MutableState<String>,
    private val onClearSearch: () -> Unit,
    private val selectedSeries: MutableState<AddMoviesSubMenu>,
    private val keyboardController: androidx.compose.ui.platform.SoftwareKeyboardController?,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val items: List<OnDemandMovie>,
    private val glowColor: androidx.compose.runtime.State<Color>,
    private val backDebounceUntil: androidx.compose.runtime.MutableLongState,
    private val selectedMovie: MutableState<OnDemandMovie?>,
    private val selectedEpisode: MutableState<OnDemandEpisode?>,
    private val pendingScroll: MutableState<String?>,
    private val uiState: com.renlevel.viewModels.OnDemandUiState,
    private val onRetry: () -> Unit,
    private val tabFocusRequester: androidx.compose.ui.focus.FocusRequester,
    private val rowIndexState: MutableState<Int>,
    private val columnIndexState: MutableState<Int>,
    private val searchQuery: MutableState<String>,
    private val selectedTabIndex: MutableState<Int>,
    private val expandedState: MutableState<String?>,
    private val sortState: MutableState<GroupMoviesSort?>,
    private val movieListState: MutableState<GroupMoviesMovieList?>,
    private val visibleItems: androidx.compose.runtime.State<List<OnDemandMovie>>,
    private val menuState: MutableState<String?>,
    private val dialogState: MutableState<GroupMoviesDialog?>,
    private val pageState: MutableState<Int>,
    private val focusState: MutableState<Int?>,
    private val visibleState: MutableState<Boolean>,
    private val gridState: LazyGridState,
    private val submitAction: MutableState<() -> Unit>,
    private val cancelAction: MutableState<() -> Unit>,
    private val selectedKeyState: MutableState<String>,
    private val expandedKeyState: MutableState<String>,
    private val headerState: MutableState<String>,
    private val queryState: MutableState<String>,
    private val columnCount: Int,
    private val rowCount: Int,
    private val focusedTitle: MutableState<String?>,
    private val scrollRequest: MutableState<AtvScrollRequest?>,
    private val onItemClick: (OnDemandMovie) -> Unit,
    private val focusRequesters: androidx.compose.runtime.snapshots.SnapshotStateMap<String, FocusRequester>,
    private val bottomBarState: MutableState<BottomBarMode>
){
    // Must be called from a composable context because it composes children and uses remember.
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFF0B0D10)),
            contentAlignment = Alignment.TopStart,
        ) {
            // Box draws its children in order, so the glow is drawn first and everything else sits
            // on top of it.
            PosterAmbientGlowLayer(glowColor.value)
            // The handler is rebuilt whenever one of the listed remember keys changes, such as
            // items, backDisabled or the keyboard controller. Holders that are not keys, such as
            // selectedMovie or pendingScroll, are still read by the handler through their current
            // .value.
            val keyEventReceiver = remember(backDisabled, onClearSearch, selectedSeries, tabState, searchText, filterText, keyboardController, scope, items) { OnDemandContentKeyHandler(backDisabled, onClearSearch, tabState, searchText, filterText, backDebounceUntil, keyboardController, selectedMovie, selectedSeries, selectedEpisode, scope, items, pendingScroll) }
            // onPreviewKeyEvent runs before the focused child gets the key. The handler can
            // therefore consume keys such as back before the bar or the grid sees them.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .onPreviewKeyEvent(keyEventReceiver),
            ) {
                // The message is copied into a local val so that the null check in the when below
                // smart-casts it to a non-null String for ManualRetryView.
                val errorMessage = uiState.errorMessage
                // The screen counts as empty only when both the personal list and the group list
                // are empty.
                val isEmpty = uiState.personalMovies.isEmpty() && uiState.groupMovies.isEmpty()
                // Branch order sets priority. Loading always wins, and an error shows the retry
                // view only when there is nothing to show. For example, an error message with two
                // cached group movies still falls through to the normal content.
                when {
                    uiState.isLoading -> AtvContentLoadingView(Modifier.fillMaxSize())
                    errorMessage != null && isEmpty -> ManualRetryView(message = errorMessage, onRetry = onRetry)
                    else -> Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(start = 44.dp, top = 12.dp, end = 18.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The lambdas passed here are wrapped in remember, so the bar gets the
                        // same instances across recompositions unless a listed key changes. The
                        // first two lambdas only increment counters; the pane receives the new
                        // counts as requestFocusIndex and activeTabFocusIndex.
                        OnDemandTabsSearchBar(
                            activeTab = tabState.value,
                            addMovieMenu = selectedSeries.value,
                            items = items,
                            tabFocusRequester = tabFocusRequester,
                            activeTabFocusIndex = selectedTabIndex.value,
                            remember(rowIndexState) { { rowIndexState.value += 1 } },
                            remember(columnIndexState) { { columnIndexState.value += 1 } },
                            submitAction.value,
                            cancelAction.value,
                            searchQuery = searchQuery.value,
                            remember(searchQuery, tabState, selectedSeries) { { query: String -> searchQuery.value = query } },
                            remember(selectedSeries) { { menu: AddMoviesSubMenu -> selectedSeries.value = menu } },
                            remember(selectedSeries, selectedTabIndex) {
                                {
                                    // Returns the add-movies menu to SearchMovies and bumps
                                    // selectedTabIndex, which flows back into the bar as
                                    // activeTabFocusIndex on the next composition.
                                    selectedSeries.value = AddMoviesSubMenu.SearchMovies
                                    selectedTabIndex.value += 1
                                }
                            },
                            remember { { episode: OnDemandEpisode? -> selectedEpisode.value = episode } },
                            remember { { key: String? -> pendingScroll.value = key } },
                            remember(expandedState, tabState) {
                                { tab: OnDemandTab ->
                                    // Switching tabs resets the expanded row and its keys
                                    tabState.value = tab
                                    // The key holders are reset to empty strings rather than null
                                    // because they are non-null String holders.
                                    expandedState.value = null
                                    selectedKeyState.value = ""
                                    expandedKeyState.value = ""
                                    headerState.value = ""
                                }
                            },
                            onClearSearch = onClearSearch,
                            remember(tabState, selectedSeries, keyboardController, scope, items) {
                                {
                                    // hide() is skipped when there is no keyboard controller. The
                                    // selected movie, episode and pending scroll key are then
                                    // cleared together so that no stale selection survives.
                                    keyboardController?.hide()
                                    selectedMovie.value = null
                                    selectedEpisode.value = null
                                    pendingScroll.value = null
                                }
                            },
                            remember(keyboardController, tabState, selectedSeries, columnIndexState, rowIndexState, sortState, movieListState, visibleItems, menuState, dialogState, pageState, focusState, scope, items, visibleState, gridState) {
                                {
                                    // submitAction.value is read at call time, so the most recent
                                    // action registered by the pane runs. On the other tabs,
                                    // submitting stores the grid's first visible index in
                                    // focusState, the same holder the grid writes through
                                    // onRequestFocusIndexChange.
                                    keyboardController?.hide()
                                    if (tabState.value == OnDemandTab.AddMovies) {
                                        submitAction.value()
                                    } else {
                                        focusState.value = gridState.firstVisibleItemIndex
                                    }
                                }
                            },
                            remember(searchText) {
                                { text: String ->
                                    selectedMovie.value = null
                                    // selectedMovie is cleared before the new text is stored, so a
                                    // selection made against the old results is not kept once the
                                    // text changes.
                                    searchText.value = text
                                }
                            },
                            remember(filterText) {
                                { text: String ->
                                    selectedMovie.value = null
                                    // Same rule as for searchText: a filter change drops the
                                    // current movie selection first.
                                    filterText.value = text
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                        )
                        // Keeps a fixed 8 dp gap between the bar and whichever content follows.
                        Spacer(modifier = Modifier.height(8.dp))
                        // On the AddMovies tab the pane is shown whatever visibleItems holds, so
                        // the empty-state message and the grid appear only on the other tabs.
                        if (tabState.value == OnDemandTab.AddMovies) {
                            // The first two unnamed lambdas let the pane store its own submit and
                            // cancel actions in the shared holders that the bar calls. onMenuLeft
                            // sends the menu back to SearchMovies and clears the pending scroll
                            // and the selected episode.
                            TraktContentPane(
                                modifier = Modifier.fillMaxSize(),
                                remember { { action: () -> Unit -> submitAction.value = action } },
                                remember { { action: () -> Unit -> cancelAction.value = action } },
                                onMenuLeft = remember(selectedSeries) {
                                    {
                                        // Same SearchMovies reset as the bar's callback, but here
                                        // selectedTabIndex is left unchanged.
                                        selectedSeries.value = AddMoviesSubMenu.SearchMovies
                                        pendingScroll.value = null
                                        selectedEpisode.value = null
                                    }
                                },
                                requestFocusIndex = rowIndexState.value,
                                activeTabFocusIndex = columnIndexState.value,
                                searchQuery = searchQuery.value,
                                searchMoviesActive = selectedSeries.value == AddMoviesSubMenu.SearchMovies,
                                onClearSearch = onClearSearch,
                            )
                        } else if (visibleItems.value.isEmpty()) {
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center,
                            ) {
                                // The choice between messages depends on whether searchQuery is
                                // blank, while the text in quotes comes from queryState. With a
                                // blank query the message names the current tab's title instead.
                                Text(
                                    text = if (searchQuery.value.isBlank()) {
                                        "No items in ${tabState.value.title}"
                                    } else {
                                        "No results for \"${queryState.value}\""
                                    },
                                    color = Color(0xFFB6C2CF),
                                )
                            }
                        } else {
                            // derivedStateOf wraps the grid's first visible index, and the
                            // remember keys create a new State object whenever the item count or
                            // the grid state changes. The grid receives that object as resetKey,
                            // so a list going from 20 to 15 items hands it a fresh key.
                            val gridLayoutResetKey = remember(visibleItems.value.size, gridState) { derivedStateOf(gridState::firstVisibleItemIndex) }
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.TopStart,
                            ) {
                                // The grid is composed inside this scroll-behavior provider, so
                                // the behavior applies only to the grid.
                                ProvideAppleTvScrollBehavior(0.08f, 0) {
                                    // These callbacks are not remembered, so the grid gets new
                                    // lambda instances on each recomposition. Each one writes a
                                    // single shared holder: focus index, scroll readiness, focused
                                    // title, keyboard scroll request, series menu or bottom-bar
                                    // mode. Movie clicks go straight to onItemClick.
                                    OnDemandGridContent(
                                        gridState = gridState,
                                        visibleItems = visibleItems.value,
                                        activeTab = tabState.value,
                                        visibleHorizontalCardRows = columnCount,
                                        visibleVerticalCardColumns = rowCount,
                                        onRequestFocusIndexChange = { focusState.value = it },
                                        onScrollableItemsReadyChange = { visibleState.value = it },
                                        onMovieCardFocusChange = { title -> focusedTitle.value = title },
                                        onKeyboardScrollRequestChange = { request -> scrollRequest.value = request },
                                        onSeriesClick = { menu -> selectedSeries.value = menu },
                                        focusRequesters = focusRequesters,
                                        onBottomBarModeChange = { bottomBarState.value = it },
                                        onMovieClick = onItemClick,
                                        resetKey = gridLayoutResetKey,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
