/*
 * Draws the home screen as one focusable, full-size lazy column and fills it by forwarding every
 * stored value to HomeLazyContent. The class adds no logic of its own: whatever is passed to the
 * constructor is kept as-is and handed on each time invoke runs. The caller owns all of that
 * state. Mutable holders and list states therefore stay shared between the caller, this column and
 * HomeLazyContent, so a change made in one place shows up in the others. listState does three jobs
 * here. It drives the column's scroll, it feeds the fling behaviour, and it is also passed down,
 * so all three work with the same scroll position.
 */
package com.renlevel.ui.screens

import android.content.Context

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior

import kotlinx.coroutines.CoroutineScope

internal class HomeContentLambda(
    private val slots: HomeWidgetSlots,
    private val items: List<HomeItem>, private val selectedIndex: MutableIntState,
    private val focusedItem: MutableState<HomeItem?>, private val expandedState: MutableState<Boolean>,
    private val focusCoordinator: HomeFocusCoordinator, private val dialogState: MutableState<HomeDialog>,
    private val visibilityState: MutableState<HomeRowVisibility>, private val onItemClick: (HomeItem) -> Unit,
    private val itemContent: @Composable (HomeUiState, Boolean, Boolean) -> Unit,
    private val headerContent: @Composable (Boolean, Boolean, Boolean) -> Unit,
    private val onSelect: (String) -> Unit, private val section: ContentSection, private val scope: CoroutineScope,
    private val lookup: Map<String, HomeItem>, private val labels: Map<String, String>,
    private val sections: List<HomeSectionData>, private val listState: LazyListState, private val uiState: HomeUiState,
    private val loadingState: MutableState<Boolean>, private val errorState: MutableState<String?>,
    private val rows: List<HomeTrackRow>, private val featured: List<HomeTrackEntry>, private val recent: List<HomeTrackEntry>,
    private val trending: List<HomeTrackEntry>, private val sortState: MutableState<TrackSortMode>,
    private val filterState: MutableState<TrackFilterMode>, private val gridState: MutableState<com.renlevel.model.GridConfig>, private val viewState: MutableState<ContentViewState>,
    private val menuState: MutableState<Boolean>, private val keyState: MutableState<String>,
    private val pageIndex: MutableIntState, private val menuItems: List<HomeCategoryItem>, private val hasMore: State<Boolean>,
    private val onRetry: () -> Unit, private val rowState: LazyListState, private val context: Context,
    private val sortOrder: MutableState<IptvSortOrder>, private val filterMode: MutableState<IptvFilterMode>,
    private val layoutMode: MutableState<IptvLayoutMode>, private val shelfState: LazyListState,
    private val scrollRequest: MutableState<Float?>, private val focusedCardState: MutableState<String?>,
    private val onCardFocus: (String, Float) -> Unit, private val onBack: () -> Unit,
    private val searchText: MutableState<String>, private val selectionState: MutableState<IptvSelection?>,
    private val onLongPress: (String) -> Unit, private val playlistState: LazyListState,
    private val sizeState: MutableState<com.renlevel.model.GridConfig>, private val prefs: AppPrefs,
    private val favouritesRepo: FavouritesRepository,
    private val onFavouriteToggle: (HomeItem, Boolean) -> Unit, private val historyState: LazyListState,
    private val hintState: MutableState<IptvHint?>, private val tabIndex: MutableIntState,
    private val toastState: MutableState<String?>, private val searchResultsState: LazyListState,
    private val confirmState: MutableState<IptvConfirmDialog?>, private val continueWatchingState: LazyListState,
    private val recommendedState: LazyListState, private val onPlay: (String, Long) -> Unit, private val onOpenDetails: (String) -> Unit,
    private val genreState: LazyListState, private val onSeek: (Long) -> Unit, private val onDismiss: (String) -> Unit,
    private val isPrivate: State<Boolean>, private val castState: LazyListState,
    private val canNavigate: State<Boolean>, private val onRefresh: () -> Unit, private val queueState: LazyListState,
    private val dialogVisible: MutableState<Boolean>, private val title: String,
    private val focusRequester: FocusRequester,
    private val searchFocus: FocusRequester, private val focusedRow: MutableIntState,
    private val hoverState: MutableState<Pair<Int, Int>?>, private val pinState: MutableState<HomeVideo?>,
    private val headerFocus: FocusRequester, private val cardCache: SnapshotStateMap<String, com.renlevel.model.VideoItem>,
    private val progressState: MutableState<ResumeProgress>, private val durationState: MutableState<Long>,
    private val rowFocus: FocusRequester, private val gridFocus: FocusRequester,
) : @Composable () -> Unit {
    // The annotation is needed here so this override matches the composable function type that the
    // class implements.
    @Composable
    override fun invoke() {
        // The padding is 32dp on each side, 64dp at the top and 80dp at the bottom, with 20dp
        // between items. focusRequester comes before focusable, so requesting focus on it targets
        // this column. HomeLazyContent takes its arguments by position, in an order that differs
        // from the constructor's. Many of them share a type, such as the LazyListState,
        // FocusRequester and MutableState values. Reordering either list can therefore swap two of
        // them and still compile.
        LazyColumn(
            modifier = Modifier.fillMaxSize().focusRequester(focusRequester).focusable(),
            state = listState,
            contentPadding = PaddingValues(start = 32.dp, top = 64.dp, end = 32.dp, bottom = 80.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            flingBehavior = rememberAppleTvSnapFlingBehavior(listState),
        ) { HomeLazyContent(
            slots, items, selectedIndex, focusedItem, expandedState, focusCoordinator, dialogState, visibilityState,
            onItemClick, itemContent, headerContent, onSelect,
            section, scope, lookup, labels, sections, listState, uiState,
            loadingState, errorState, rows, featured, recent, trending,
            sortState, filterState, gridState, viewState, menuState,
            keyState, pageIndex, menuItems, hasMore, onRetry,
            searchFocus, focusedRow, hoverState, pinState, headerFocus,
            cardCache, progressState, durationState, rowFocus, gridFocus,
            rowState, context, sortOrder, filterMode, layoutMode,
            shelfState, scrollRequest, focusedCardState, onCardFocus, onBack,
            searchText, selectionState, onLongPress, playlistState, sizeState,
            prefs, favouritesRepo, onFavouriteToggle, historyState, hintState, toastState, tabIndex,
            searchResultsState, confirmState, continueWatchingState,
            recommendedState, onPlay, onOpenDetails, genreState, onSeek, onDismiss, isPrivate,
            castState, onRefresh, canNavigate, queueState, dialogVisible, title,
        ) }
    }
}
