/*
 * Renders a Trakt movie screen for TV with two modes: a browse page with Watchlist and Trending
 * rows, or a single row of search results when `modalOpen` is true. Data comes from the view
 * model's `uiState`, and selecting a poster goes through `onTraktMovieSelected`, which stores the
 * movie for the detail screen and then navigates. Each row reports the focused item's key (such as
 * "watchlist:3" or "search:2") and its `FocusRequester` into per-mode state. Several
 * `LaunchedEffect`s then compare tick counters with their last handled values and move focus back
 * to the remembered item after a return from the detail screen or a change in the host's initial
 * indices.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.renlevel.data.trakt.TraktMovie
import com.renlevel.data.trakt.TraktNavigationActions
import com.renlevel.theme.AppTextStyles
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import com.renlevel.viewModels.TraktHomeViewModel
import com.renlevel.viewModels.TraktMovieDetailViewModel
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Hosts both modes over one `columnState`. The values of `initialFocusedIndex` and
 * `initialScrollIndex` are only compared with their last applied values, and a change requests a
 * focus restore. The item that gets focus is chosen from the saved focus keys, not from these
 * indices.
 */
@Composable
fun TraktHomeScreen(
    viewModel: TraktHomeViewModel,
    onTokenExpired: () -> Unit,
    initialQuery: String?,
    initialFocusedIndex: Int,
    initialScrollIndex: Int,
    modalOpen: Boolean,
    onLastCopyFocus: ((Int) -> Unit)?,
    onSeeAllFocus: ((Int) -> Unit)?,
    onNavigate: (() -> Unit)?,
    onNavigateSearch: (() -> Unit)?,
) {
    // The `State` object is kept and passed on to `onTraktMovieSelected`, so the watchlist check
    // reads the value current at click time rather than one captured at composition.
    val state = viewModel.uiState.collectAsState()
    val actions = koinInject<TraktNavigationActions>()
    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current

    // `columnState` is shared by the browse and search layouts. Its first visible index is
    // reported to `onSeeAllFocus` in browse mode, and it is scrolled to the top when browse focus
    // has nothing to restore.
    val columnState = rememberLazyListState()
    val continueWatchingState = rememberLazyListState()
    val trendingState = rememberLazyListState()
    val popularState = rememberLazyListState()
    val mostPlayedState = rememberLazyListState()
    val mostWatchedState = rememberLazyListState()
    val collectionState = rememberLazyListState()
    val historyState = rememberLazyListState()
    val searchTopRatedState = rememberLazyListState()
    val searchPopularState = rememberLazyListState()
    val searchRecommendedState = rememberLazyListState()
    val searchResultsState = rememberLazyListState()

    // Each of these is attached to the first item of a row (Watchlist in browse mode, results in
    // search mode) and is the last fallback when no remembered item can be found.
    val browseFocusRequester = remember { FocusRequester() }
    val searchFocusRequester = remember { FocusRequester() }
    // Filled as items gain focus, keyed by the same strings as the focus keys; entries are never
    // removed. The keys are saveable but these maps are not, so after state restoration a key
    // lookup finds nothing and the fallbacks are used.
    val browseRequesters = remember { mutableStateMapOf<String, FocusRequester>() }
    val searchRequesters = remember { mutableStateMapOf<String, FocusRequester>() }
    // Last focused item key and requester per mode, used to restore focus after returning
    val browseFocusKey = rememberSaveable { mutableStateOf<String?>(null) }
    // Holds whichever requester in browse mode had focus most recently, whatever its row.
    // `searchBackRequester` does the same for the search row.
    val browseRestoreRequester = remember { mutableStateOf<FocusRequester?>(null) }
    val searchFocusKey = rememberSaveable { mutableStateOf<String?>(null) }
    val searchBackRequester = remember { mutableStateOf<FocusRequester?>(null) }
    // Restore requests are counted rather than flagged, so two requests in a row still differ.
    // `handledSearchRestoreTick` records the last search request already acted on.
    val searchRestoreTick = remember { mutableStateOf(0) }
    val handledSearchRestoreTick = remember { mutableStateOf(0) }
    val browseRestoreTick = remember { mutableStateOf(0) }
    // Seeded with the incoming values, so the first composition does not count as a change and
    // asks for no restore.
    val appliedFocusedIndex = remember { mutableStateOf(initialFocusedIndex) }
    val appliedScrollIndex = remember { mutableStateOf(initialScrollIndex) }
    // `lastHandledReturnTick` starts at 0, so a detail-return tick of 0 is treated as already
    // handled and causes no refocus.
    val detailReturnTrigger = actions.detailReturnTick.collectAsState()
    val lastHandledReturnTick = remember { mutableStateOf(0) }
    // Once any restore has run, this stays true and stops the automatic jump to the first search
    // result from overriding the restored focus.
    val hasRestoredFocus = remember { mutableStateOf(false) }

    // Example: the tick goes from 0 to 1 on return from a detail screen. In search mode with key
    // "search:4" registered, item 4 is focused; otherwise the last search requester, otherwise the
    // first result. In browse mode, if neither a keyed nor a last requester exists, the page
    // scrolls to the top first and the first Watchlist item is focused. `runCatching` absorbs the
    // exception `requestFocus` throws when the requester is not attached to a composed node.
    LaunchedEffect(detailReturnTrigger.value) {
        val tick = detailReturnTrigger.value
        if (tick == lastHandledReturnTick.value) return@LaunchedEffect
        lastHandledReturnTick.value = tick
        hasRestoredFocus.value = true
        if (modalOpen) {
            val target = searchFocusKey.value?.let { searchRequesters[it] }
                ?: searchBackRequester.value
                ?: searchFocusRequester
            runCatching { target.requestFocus() }
        } else {
            val target = browseFocusKey.value?.let { browseRequesters[it] }
                ?: browseRestoreRequester.value
            if (target == null) columnState.scrollToItem(0)
            runCatching { (target ?: browseFocusRequester).requestFocus() }
        }
    }
    // Restarting on a change of either callback or of mode cancels the previous collector.
    // `snapshotFlow` emits only when the index changes: the horizontal index of the search row in
    // search mode, the vertical index of the page in browse mode.
    LaunchedEffect(onLastCopyFocus, onSeeAllFocus, modalOpen) {
        if (modalOpen) {
            snapshotFlow { searchResultsState.firstVisibleItemIndex }
                .collect { index -> onLastCopyFocus?.invoke(index) }
        } else {
            snapshotFlow { columnState.firstVisibleItemIndex }
                .collect { index -> onSeeAllFocus?.invoke(index) }
        }
    }
    // Only counted while in search mode. A change made while browsing is picked up once
    // `modalOpen` becomes true, because the effect is keyed on it. Example: applied 0, incoming 3,
    // modal open → applied becomes 3 and the search tick goes up by one.
    LaunchedEffect(initialFocusedIndex, modalOpen) {
        if (modalOpen && appliedFocusedIndex.value != initialFocusedIndex) {
            appliedFocusedIndex.value = initialFocusedIndex
            searchRestoreTick.value += 1
        }
    }
    // Mirror of the search case for browse mode, driven by `initialScrollIndex`.
    LaunchedEffect(initialScrollIndex, modalOpen) {
        if (!modalOpen && appliedScrollIndex.value != initialScrollIndex) {
            appliedScrollIndex.value = initialScrollIndex
            browseRestoreTick.value += 1
        }
    }
    // Also keyed on the result count, so a restore asked for before results arrive is retried once
    // they are non-empty. A tick already handled, including the initial 0, is skipped.
    LaunchedEffect(searchRestoreTick.value, modalOpen, state.value.searchResults.size) {
        if (!modalOpen || searchRestoreTick.value == handledSearchRestoreTick.value) return@LaunchedEffect
        if (state.value.searchResults.isEmpty()) return@LaunchedEffect
        // Marked as handled before focusing, so a later change in result count under the same tick
        // does not pull focus back again.
        handledSearchRestoreTick.value = searchRestoreTick.value
        val target = searchFocusKey.value?.let { searchRequesters[it] }
            ?: searchBackRequester.value
            ?: searchFocusRequester
        runCatching { target.requestFocus() }
    }
    // Tick 0 means no change has been requested yet. There is no handled counter here, so leaving
    // search mode with a nonzero tick runs this restore again.
    LaunchedEffect(browseRestoreTick.value, modalOpen) {
        if (modalOpen || browseRestoreTick.value == 0) return@LaunchedEffect
        hasRestoredFocus.value = true
        val target = browseFocusKey.value?.let { browseRequesters[it] }
            ?: browseRestoreRequester.value
            ?: browseFocusRequester
        runCatching { target.requestFocus() }
    }
    // A null query is sent as an empty string; the view model gets the query again each time
    // `initialQuery` changes.
    LaunchedEffect(initialQuery) { viewModel.onSearchQueryChange(initialQuery.orEmpty()) }

    // Seeded with the size at first composition, so results already present then do not count as a
    // fresh arrival.
    val previousResultCount = remember { mutableStateOf(state.value.searchResults.size) }
    // Example: the count goes from 0 to 12 after searching finishes → the row scrolls to its start
    // and the first result takes focus. Going from 12 to 8 does nothing, because the previous
    // count was not 0.
    LaunchedEffect(state.value.searchResults.size, state.value.isSearching, modalOpen) {
        val count = state.value.searchResults.size
        // Move focus to the first result once a search delivers results
        if (modalOpen && !state.value.isSearching && !hasRestoredFocus.value &&
            count > 0 && previousResultCount.value == 0
        ) {
            searchResultsState.scrollToItem(0)
            runCatching { searchFocusRequester.requestFocus() }
        }
        // Updated in both modes and on every run, so the zero-to-nonzero check always compares
        // with the last observed count.
        previousResultCount.value = count
    }
    // Keyed on the flag, so `onTokenExpired` runs each time it turns true, including when it is
    // already true at first composition.
    LaunchedEffect(state.value.isTokenExpired) { if (state.value.isTokenExpired) onTokenExpired() }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The spinner shows only while browsing with no trending data yet; a reload with trending
        // data already loaded keeps the rows on screen.
        if (state.value.isLoading && state.value.trending.isEmpty() && !modalOpen) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = Color(0xFF2B6DE9))
        } else if (modalOpen) {
            ProvideAppleTvScrollBehavior(0.08f) {
                LazyColumn(state = columnState, modifier = Modifier.fillMaxSize()) {
                    item {
                        // The section title is the query text itself.
                        TraktSectionRow(initialQuery.orEmpty()) {
                            // The see-all card appears only when `onNavigate` is given. Pressing
                            // Up on any result or on see-all calls `onNavigateSearch`, and focus
                            // is recorded under "search:index" keys.
                            TraktMovieRow(
                                movies = state.value.searchResults,
                                rowState = searchResultsState,
                                firstFocusRequester = searchFocusRequester,
                                showSeeAll = onNavigate != null,
                                onSeeAllClick = onNavigate,
                                onSeeAllDpadUp = onNavigateSearch,
                                onRowDpadUp = { onNavigateSearch?.invoke() },
                                onMovieClick = { movie ->
                                    onTraktMovieSelected(keyboardController, actions, state, movie)
                                },
                                onFocusedIndex = { index, _ -> searchFocusKey.value = "search:$index" },
                                onFocusRequester = { index, requester ->
                                    searchRequesters["search:$index"] = requester
                                    searchBackRequester.value = requester
                                },
                            )
                        }
                    }
                }
            }
        } else {
            // Scrolls the page back to the top and focuses the first row
            val scrollToTop: () -> Unit = {
                scope.launch {
                    // Scrolling finishes before focus is requested, so the first Watchlist item
                    // has been composed by then; `runCatching` covers the case where it still is
                    // not attached.
                    columnState.animateScrollToItem(0)
                    runCatching { browseFocusRequester.requestFocus() }
                }
            }
            ProvideAppleTvScrollBehavior(0.08f) {
                LazyColumn(state = columnState, modifier = Modifier.fillMaxSize()) {
                    item {
                        TraktSectionRow("Watchlist") {
                            // Watchlist uses `continueWatchingState` as its scroll state. See-all
                            // is requested here but only shows when `onNavigate` is non-null,
                            // because `TraktMovieRow` also requires a click callback.
                            TraktMovieRow(
                                movies = state.value.watchlist,
                                rowState = continueWatchingState,
                                firstFocusRequester = browseFocusRequester,
                                showSeeAll = true,
                                onSeeAllClick = onNavigate,
                                onSeeAllDpadUp = onNavigateSearch,
                                onRowDpadUp = { onNavigateSearch?.invoke() },
                                onMovieClick = { movie ->
                                    onTraktMovieSelected(keyboardController, actions, state, movie)
                                },
                                onFocusedIndex = { index, _ -> browseFocusKey.value = "watchlist:$index" },
                                onFocusRequester = { index, requester ->
                                    browseRequesters["watchlist:$index"] = requester
                                    browseRestoreRequester.value = requester
                                },
                            )
                        }
                    }
                    item {
                        TraktSectionRow("Trending") {
                            // Without a `firstFocusRequester` every Trending card uses its own
                            // requester. Up calls `scrollToTop` and lands on the first Watchlist
                            // item instead of moving focus by default.
                            TraktMovieRow(
                                movies = state.value.trending,
                                rowState = trendingState,
                                onRowDpadUp = scrollToTop,
                                onMovieClick = { movie ->
                                    onTraktMovieSelected(keyboardController, actions, state, movie)
                                },
                                onFocusedIndex = { index, _ -> browseFocusKey.value = "trending:$index" },
                                onFocusRequester = { index, requester ->
                                    browseRequesters["trending:$index"] = requester
                                    browseRestoreRequester.value = requester
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a horizontal, snap-flinging row of posters with an optional trailing see-all card. Every
 * poster consumes Up and hands it to `onRowDpadUp`. On focus, a poster reports its index and
 * requester and scrolls the row so that it becomes the first visible item.
 */
@Composable
private fun TraktMovieRow(
    movies: List<TraktMovie>,
    rowState: LazyListState,
    firstFocusRequester: FocusRequester? = null,
    showSeeAll: Boolean = false,
    onSeeAllClick: (() -> Unit)? = null,
    onSeeAllDpadUp: (() -> Unit)? = null,
    onSeeAllDpadRight: (() -> Unit)? = null,
    onRowDpadUp: () -> Unit,
    onMovieClick: (TraktMovie) -> Unit,
    onFocusedIndex: (Int, Int) -> Unit,
    onFocusRequester: (Int, FocusRequester) -> Unit,
) {
    // Scope for the scroll animations started from focus callbacks, which run outside composition.
    val scope = rememberCoroutineScope()
    val seeAllFocusRequester = remember { FocusRequester() }
    val flingBehavior = rememberAppleTvSnapFlingBehavior(rowState)

    val rowArrangement = Arrangement.spacedBy(20.dp)
    val contentPadding = PaddingValues(start = 4.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
    LazyRow(
        state = rowState,
        contentPadding = contentPadding,
        horizontalArrangement = rowArrangement,
        flingBehavior = flingBehavior,
    ) {
        // Keys by Trakt id, so each remembered requester follows its movie when the list reorders.
        // `LazyRow` throws if two movies share an id.
        itemsIndexed(movies, key = { _, movie -> movie.ids.trakt }) { index, movie ->
            val ownRequester = remember { FocusRequester() }
            // Index 0 takes the screen-supplied requester, so the screen can focus the row start;
            // later items use the one remembered for their own key.
            val itemRequester = if (index == 0 && firstFocusRequester != null) firstFocusRequester else ownRequester
            // `onFocused` passes `movies.size` as the second argument, which both callers on this
            // screen ignore.
            TraktPosterCard(
                movie = movie,
                modifier = Modifier
                    .focusRequester(itemRequester)
                    .onPreviewKeyEvent { event ->
                        if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
                            // Returning true consumes Up so that default focus search does not
                            // run; other keys return false and keep default traversal.
                            onRowDpadUp()
                            true
                        } else {
                            false
                        }
                    },
                onFocused = {
                    onFocusedIndex(index, movies.size)
                    onFocusRequester(index, itemRequester)
                    scope.launch { rowState.animateScrollToItem(index) }
                },
                onClick = { onMovieClick(movie) },
            )
        }
        // The card is added after the last movie only when it is both enabled and clickable.
        if (showSeeAll && onSeeAllClick != null) {
            item {
                // On focus, the see-all card registers its requester under index `movies.size`
                // (for example "watchlist:5" after five movies) but does not update the focus key.
                // A key-based restore therefore returns to the last focused movie, not to see-all.
                TraktSeeAllCard(
                    modifier = Modifier
                        .focusRequester(seeAllFocusRequester)
                        .onFocusChanged { focusState ->
                            if (focusState.isFocused) onFocusRequester(movies.size, seeAllFocusRequester)
                        }
                        .onPreviewKeyEvent { event ->
                            if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                            when (event.key) {
                                // Up and Right are consumed only when a callback exists; otherwise
                                // false lets default focus movement run.
                                Key.DirectionUp -> onSeeAllDpadUp?.let { it(); true } ?: false
                                Key.DirectionRight -> onSeeAllDpadRight?.let { it(); true } ?: false
                                else -> false
                            }
                        },
                    label = "SEE ALL",
                    onClick = onSeeAllClick,
                )
            }
        }
    }
}

/**
 * Wraps a row under a title with a small accent bar. `hasFocus` is true while any descendant is
 * focused, which brightens the bar and animates the section's alpha.
 */
@Composable
internal fun TraktSectionRow(title: String, content: @Composable () -> Unit) {
    val focused = remember { mutableStateOf(false) }
    // Animates over 240 ms between 0.98 when unfocused and fully opaque when focused.
    val alpha by animateFloatAsState(
        targetValue = if (focused.value) 1f else 0.98f,
        animationSpec = tween(240), label = "traktRowAlpha",
    )
    Column(
        modifier = Modifier
            .graphicsLayer(alpha = alpha)
            .onFocusChanged { focused.value = it.hasFocus },
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The large corner radius is clamped to half the bar's width, which rounds the 4 by 16
            // dp bar into a pill.
            Box(
                modifier = Modifier
                    .width(4.dp).height(16.dp)
                    .background(
                        Color(if (focused.value) 0xFF5CA9FF else 0xFF4C5966),
                        RoundedCornerShape(999.dp),
                    ),
            )
            Text(
                title,
                color = Color.White,
                fontSize = AppTextStyles.sectionTitle.fontSize,
                fontWeight = AppTextStyles.sectionTitle.fontWeight,
                fontFamily = AppTextStyles.sectionTitle.fontFamily,
            )
        }
        Spacer(Modifier.height(12.dp))
        content()
    }
}

/**
 * Called from every poster click on this screen; `TraktHomeUiState` is read through the passed
 * `State` at click time.
 */
internal fun onTraktMovieSelected(
    keyboardController: SoftwareKeyboardController?,
    actions: TraktNavigationActions,
    state: State<TraktHomeUiState>,
    movie: TraktMovie,
) {
    keyboardController?.hide()
    // The movie counts as saved when its Trakt id appears in the current watchlist.
    val isSaved = state.value.watchlist.any { it.ids.trakt == movie.ids.trakt }
    // The movie is stored before navigation is invoked, so the detail screen can read it when it
    // opens. If `onMovieClick` is null, the movie is stored but no navigation happens.
    TraktMovieDetailViewModel.setPending(movie, isSaved)
    actions.onMovieClick?.invoke(movie.ids.trakt)
}
