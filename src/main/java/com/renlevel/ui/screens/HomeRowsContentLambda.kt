/*
 * Builds the body of the Continue Watching section as a composable function object. invoke reads
 * the row's items and has-more flag from uiState, creates or reuses eight callbacks and helpers,
 * and hands them, together with listState and onRetry, to HomeScreenKt.continueWatchingRow. Each
 * helper is created inside its own replace group through composer.cache, so it survives
 * recompositions and is rebuilt only when one of the keys it lists compares as changed. The
 * constructor fields are state shared with the enclosing screen. This class only routes them into
 * the helper objects and never writes any of them itself.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState

/**
 * Content of the "Continue Watching" section. Every callback handed to the row is cached in its own
 * replace group and only rebuilt when one of the states it captures changes.
 */
internal class HomeRowsContentLambda(
    private val uiState: HomeUiState,
    private val onRetry: () -> Unit,
    private val searchQuery: androidx.compose.runtime.MutableState<String>,
    private val searchActive: androidx.compose.runtime.MutableState<Boolean>,
    private val sortOrder: androidx.compose.runtime.MutableState<String>,
    private val filterState: androidx.compose.runtime.MutableState<String>,
    private val selectedTab: androidx.compose.runtime.MutableState<Int>,
    private val selectedGenre: androidx.compose.runtime.MutableState<String>,
    private val expandedSection: androidx.compose.runtime.MutableState<String?>,
    private val selectedItem: androidx.compose.runtime.MutableState<com.renlevel.data.model.MovieDto?>,
    private val onItemClick: (com.renlevel.data.model.MovieDto) -> Unit,
    private val listState: androidx.compose.foundation.lazy.LazyListState,
    private val focusCoordinator: HomeFocusCoordinator,
    private val onMoreClick: () -> Unit,
    private val continueWatchingItems: List<com.renlevel.data.model.MovieDto>,
    private val coroutineScope: kotlinx.coroutines.CoroutineScope,
    private val itemsById: Map<Int, com.renlevel.data.model.MovieDto>,
    private val progressByMovie: Map<Int, Float>,
    private val rowListState: androidx.compose.foundation.lazy.LazyListState,
    private val focusedRow: androidx.compose.runtime.MutableIntState,
    private val recentItems: List<com.renlevel.data.model.MovieDto>,
    private val favouriteItems: List<com.renlevel.data.model.MovieDto>,
    private val genres: List<String>,
    private val pinnedItems: List<com.renlevel.data.model.MovieDto>,
    private val isLoading: androidx.compose.runtime.MutableState<Boolean>,
    private val errorMessage: androidx.compose.runtime.MutableState<String?>,
    private val showDialog: androidx.compose.runtime.MutableState<Boolean>,
    private val dialogItem: androidx.compose.runtime.MutableState<com.renlevel.data.model.MovieDto?>,
    private val menuVisible: androidx.compose.runtime.MutableState<Boolean>,
    private val menuAnchor: androidx.compose.runtime.MutableState<Any?>,
    private val selectedIndex: androidx.compose.runtime.MutableIntState,
    private val sections: List<ContentSection>,
    private val pendingFavourite: androidx.compose.runtime.MutableState<com.renlevel.data.model.MovieDto?>,
    private val currentMovie: androidx.compose.runtime.MutableState<com.renlevel.data.model.MovieDto?>,
    private val cachedPosters: SnapshotStateMap<Int, Any>,
    private val lastFocusedKey: androidx.compose.runtime.MutableState<FocusKey?>,
    private val firstItemFocus: FocusRequester,
    private val lastItemFocus: FocusRequester,
    private val focusReady: androidx.compose.runtime.MutableState<Boolean>,
    private val heroFocusState: androidx.compose.runtime.MutableState<Any?>
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // When the low two bits of changed equal 2 and the composer is skipping, the whole group
        // is skipped and the helpers cached on the last pass stay in place. This return comes
        // before traceEventStart, so the start and end trace calls always stay paired.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Tracing calls run only while a trace is being recorded. The key and label identify this
        // lambda in the trace, and the matching traceEventEnd comes after the row call.
        if (isTraceInProgress()) {
            traceEventStart(
                -1631294745,
                changed,
                -1,
                "com.renlevel.ui.screens.HomeContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:2357)"
            )
        }
        // The items and the has-more flag are read straight from uiState on every run, so a new
        // list reaches the row without passing through any cache.
        val cwItems = uiState.continueWatching
        val cwHasMore = uiState.continueWatchingHasMore
        // Each startReplaceGroup must be closed by its endReplaceGroup before the next group
        // opens, and the group keys must stay distinct and in this order. Otherwise the composer's
        // stored slots stop lining up, and cached values are handed back to the wrong call.
        composer.startReplaceGroup(1616374827)
        // composer.cache returns the stored value unless its argument is true. changed compares by
        // equals and changedInstance compares by reference, and the results are or-ed, so any
        // single changed key rebuilds the handler. For example, if a new MutableState object is
        // passed for selectedTab, this group and refreshRow rebuild. leadItem, onCwOpen and
        // onCwWatched keep their old instances, because they do not list selectedTab.
        val cwConfig = composer.cache(
            composer.changed(searchQuery) or composer.changed(searchActive) or composer.changed(sortOrder) or
                composer.changed(filterState) or composer.changed(selectedTab) or composer.changed(selectedGenre) or
                composer.changed(expandedSection) or composer.changed(selectedItem) or
                composer.changedInstance(uiState) or composer.changed(onItemClick)
        ) {
            ContinueWatchFocusHandler(
                uiState,
                onItemClick,
                searchQuery,
                searchActive,
                sortOrder,
                filterState,
                selectedTab,
                selectedGenre,
                expandedSection,
                selectedItem,
                pendingFavourite
            )
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(1616380928)
        // cache(false) never invalidates, so this object is created on the group's first
        // composition and reused for as long as the group stays in the composition.
        val orderedCw = composer.cache(false) {
            RemovalKeyFunction(0, currentMovie)
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(1616394979)
        // Rebuilt only when searchQuery changes, or when a different uiState or focusCoordinator
        // instance arrives.
        val leadItem = composer.cache(
            composer.changed(searchQuery) or composer.changedInstance(uiState) or
                composer.changedInstance(focusCoordinator)
        ) {
            ScreenItemLambda(uiState, focusCoordinator, pendingFavourite, searchQuery)
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(1616407740)
        // Created once, like orderedCw. This helper and onCwImageFailed wrap the same
        // cachedPosters map and differ only in the integer they are built with.
        val onCwMeta = composer.cache(false) {
            ColumnActionCallback(cachedPosters, 7)
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(1616414398)
        val onCwImageFailed = composer.cache(false) {
            ColumnActionCallback(cachedPosters, 8)
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(1616420647)
        // Keyed on selectedTab and onMoreClick. A new onMoreClick lambda instance does not
        // override equals, so it compares unequal and forces a rebuild.
        val refreshRow = composer.cache(composer.changed(selectedTab) or composer.changed(onMoreClick)) {
            DismissAction2(
                onMoreClick,
                lastFocusedKey,
                selectedTab,
                7
            )
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(1616423126)
        // onCwOpen and onCwWatched list the same twenty-two keys and take the same constructor
        // arguments, differing only in the final integer, so any changed key rebuilds both on the
        // same pass. The arguments are positional and many share a type, such as the several
        // MutableState<Boolean> fields. Reordering them would still compile but would wire the
        // wrong state.
        val onCwOpen = composer.cache(
            composer.changedInstance(continueWatchingItems) or composer.changedInstance(coroutineScope) or
                composer.changedInstance(itemsById) or composer.changedInstance(progressByMovie) or
                composer.changed(rowListState) or composer.changedInstance(focusCoordinator) or
                composer.changed(focusedRow) or composer.changedInstance(uiState) or
                composer.changed(searchQuery) or composer.changed(searchActive) or
                composer.changedInstance(recentItems) or composer.changedInstance(favouriteItems) or
                composer.changedInstance(genres) or composer.changedInstance(pinnedItems) or
                composer.changed(isLoading) or composer.changed(errorMessage) or composer.changed(showDialog) or
                composer.changed(dialogItem) or composer.changed(menuVisible) or composer.changed(menuAnchor) or
                composer.changed(selectedIndex) or composer.changedInstance(sections)
        ) {
            HomeScreenAction(
                continueWatchingItems,
                focusCoordinator,
                firstItemFocus,
                cachedPosters,
                itemsById,
                focusedRow,
                lastItemFocus,
                rowListState,
                coroutineScope,
                focusReady,
                heroFocusState,
                progressByMovie,
                uiState,
                sections,
                searchQuery,
                searchActive,
                recentItems,
                favouriteItems,
                genres,
                pinnedItems,
                isLoading,
                errorMessage,
                showDialog,
                dialogItem,
                menuVisible,
                menuAnchor,
                selectedIndex,
                11
            )
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(1616429109)
        // Uses the same key set as onCwOpen, but in its own group, so each of the two holds a
        // separate instance.
        val onCwWatched = composer.cache(
            composer.changedInstance(continueWatchingItems) or composer.changedInstance(coroutineScope) or
                composer.changedInstance(itemsById) or composer.changedInstance(progressByMovie) or
                composer.changed(rowListState) or composer.changedInstance(focusCoordinator) or
                composer.changed(focusedRow) or composer.changedInstance(uiState) or
                composer.changed(searchQuery) or composer.changed(searchActive) or
                composer.changedInstance(recentItems) or composer.changedInstance(favouriteItems) or
                composer.changedInstance(genres) or composer.changedInstance(pinnedItems) or
                composer.changed(isLoading) or composer.changed(errorMessage) or composer.changed(showDialog) or
                composer.changed(dialogItem) or composer.changed(menuVisible) or composer.changed(menuAnchor) or
                composer.changed(selectedIndex) or composer.changedInstance(sections)
        ) {
            HomeScreenAction(
                continueWatchingItems,
                focusCoordinator,
                firstItemFocus,
                cachedPosters,
                itemsById,
                focusedRow,
                lastItemFocus,
                rowListState,
                coroutineScope,
                focusReady,
                heroFocusState,
                progressByMovie,
                uiState,
                sections,
                searchQuery,
                searchActive,
                recentItems,
                favouriteItems,
                genres,
                pinnedItems,
                isLoading,
                errorMessage,
                showDialog,
                dialogItem,
                menuVisible,
                menuAnchor,
                selectedIndex,
                12
            )
        }
        composer.endReplaceGroup()
        // All eight cached helpers are passed along with cwItems, cwHasMore, onRetry and
        // listState, with the composer and two integers last. The argument order must follow
        // continueWatchingRow's parameter list.
        HomeScreenKt.continueWatchingRow(
            cwItems,
            cwHasMore,
            onRetry,
            cwConfig,
            orderedCw,
            listState,
            leadItem,
            onCwMeta,
            onCwImageFailed,
            refreshRow,
            onCwOpen,
            onCwWatched,
            composer,
            113270784,
            0
        )
        // Closes the trace section opened above, and only when tracing is active.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
