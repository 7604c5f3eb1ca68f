/*
 * Supplies one lazy list item: invoke draws a SectionRow titled "Continue Watching", with zero for
 * its three dp arguments and a content slot built from HomeRowsContentLambda. All forty
 * constructor fields are passed unchanged, and in the same order, into that content object, which
 * does the caching and builds the actual row. The item keeps no state and does not inspect any
 * field; it only relays the captured home screen state one level down.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState

/** Lazy list item that shows the "Continue Watching" section with its row content. */
internal class HomeRowsItemLambda(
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
) : Function3<LazyItemScope, Composer, Int, Unit> {
    // Called by the lazy list with its item scope, the composer and the change flags; all drawing
    // goes through SectionRow.
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // 0x11 masks bit 0 and bit 4 of changed. When the result is 16 and the composer is
        // skipping, the item is skipped and the previous section stays as it was. The return comes
        // before traceEventStart, so no trace end is left unmatched.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Records a trace event only while tracing is active; it is closed by traceEventEnd at the
        // end of invoke.
        if (isTraceInProgress()) {
            traceEventStart(
                -341742816,
                changed,
                -1,
                "com.renlevel.ui.screens.HomeContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:2351)"
            )
        }
        // composableLambda keeps one remembered wrapper under its key and swaps in the new
        // HomeRowsContentLambda each time this item runs. SectionRow therefore receives a stable
        // function object, while the content sees the latest captured fields. The key is the same
        // one the content passes to traceEventStart, and the tracked flag is set. The forty
        // constructor arguments are positional and include many same-typed MutableState fields, so
        // their order must match HomeRowsContentLambda's parameters exactly.
        HomeScreenKt.SectionRow(
            "Continue Watching",
            0.dp,
            0.dp,
            0.dp,
            composableLambda(
                composer,
                -1631294745,
                true,
                HomeRowsContentLambda(
                    uiState,
                    onRetry,
                    searchQuery,
                    searchActive,
                    sortOrder,
                    filterState,
                    selectedTab,
                    selectedGenre,
                    expandedSection,
                    selectedItem,
                    onItemClick,
                    listState,
                    focusCoordinator,
                    onMoreClick,
                    continueWatchingItems,
                    coroutineScope,
                    itemsById,
                    progressByMovie,
                    rowListState,
                    focusedRow,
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
                    sections,
                    pendingFavourite,
                    currentMovie,
                    cachedPosters,
                    lastFocusedKey,
                    firstItemFocus,
                    lastItemFocus,
                    focusReady,
                    heroFocusState
                )
            ),
            composer,
            224646,
            2
        )
        // Ends the trace section started above when tracing is active.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
