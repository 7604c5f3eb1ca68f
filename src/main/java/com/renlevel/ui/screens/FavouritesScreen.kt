/*
 * Renders a TV favourites screen with three parts: a pill row of favourite-type tabs next to a
 * Downloads button and an expanding search box, an optional row of on-demand sub-tabs, and a
 * six-column grid of favourite tiles. FavouritesScreen collects the view model's state and passes
 * it to FavouritesContent. FavouritesContent filters the items, holds all focus state, and routes
 * D-pad and Back keys between the menu, tabs, search box, sub-tabs and grid. Focus moves through
 * FocusRequesters, while the tab bar and search box report their focus flags back up; tab focus
 * requests are retried with short delays until focus lands. Tiles record the last focused item per
 * section so focus can return to it, and the helpers at the end sort on-demand favourites into
 * sub-tabs by path prefixes and catch-up fields.
 */
package com.renlevel.ui.screens

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Tab
import androidx.tv.material3.TabRow
import androidx.tv.material3.Text
import com.renlevel.data.favourites.FavouriteItem
import com.renlevel.data.favourites.FavouriteType
import com.renlevel.theme.borderWidth
import com.renlevel.theme.whiteColor
import com.renlevel.ui.components.ConfirmActionDialog
import com.renlevel.ui.components.ManualRetryView
import com.renlevel.ui.components.ShimmerBox
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.ui.util.ProvideAppleTvSnapFling
import com.renlevel.viewModels.FavouritesUiState
import com.renlevel.viewModels.FavouritesViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Pill-shaped row of catch-up sub-tabs where focusing a tab selects it. Up and Down key-downs are
 * consumed and handed to onUp and onDown, so vertical moves leave the row through the caller
 * rather than the default focus search. focusRequesters is indexed by entry order, so it needs one
 * requester per CatchupSubTab entry.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun CatchupSubTabsRow(
    selectedTab: CatchupSubTab,
    focusRequesters: List<FocusRequester>,
    onTabSelected: (CatchupSubTab) -> Unit,
    onUp: () -> Unit,
    onDown: () -> Unit,
    modifier: Modifier
) {
    // focusRestorer returns focus to the last focused sub-tab when focus re-enters this row from
    // outside.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(999.dp))
            .background(Color(0xFF0B0D10))
            .border(1.dp, Color.White.copy(alpha = 0.12f), RoundedCornerShape(999.dp))
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .focusRestorer()
    ) {
        // The enum ordinal matches the forEachIndexed index below because both follow entry order.
        TabRow(
            selectedTabIndex = selectedTab.ordinal,
        ) {
            CatchupSubTab.entries.forEachIndexed { index, subTab ->
                Tab(
                    selected = subTab == selectedTab,
                    onFocus = { onTabSelected(subTab) },
                    modifier = Modifier
                        .focusRequester(focusRequesters[index])
                        .onPreviewKeyEvent { event ->
                            if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                            // Only key-downs get this far; key-ups and all other keys fall through
                            // unconsumed.
                            when (event.key) {
                                Key.DirectionUp -> {
                                    onUp()
                                    true
                                }
                                Key.DirectionDown -> {
                                    onDown()
                                    true
                                }
                                else -> false
                            }
                        }
                ) {
                    Text(
                        text = subTab.label,
                        modifier = Modifier.padding(horizontal = 18.dp, vertical = 8.dp),
                        fontSize = 13.sp
                    )
                }
            }
        }
    }
}

/**
 * Collects the view model's state flow as Compose state, so each emission recomposes the content.
 * Both retry and refresh of the selected section go to refreshSelected.
 */
@Composable
fun FavouritesScreen(
    viewModel: FavouritesViewModel,
    onMovieClick: (FavouriteItem) -> Unit,
    onSeriesClick: (FavouriteItem) -> Unit,
    onCatchupClick: (FavouriteItem) -> Unit,
    onOpenDownloads: () -> Unit,
    onLeftEdgeToMenu: () -> Unit,
    contentFocusRequestKey: Int,
    isMenuOpen: Boolean,
    tabsFocusRequestKey: Int,
    onRegisterTabFocus: ((() -> Unit) -> Unit)?
) {
    val state by viewModel.uiState.collectAsState()
    FavouritesContent(
        state = state,
        onRetry = viewModel::refreshSelected,
        onRefreshSelected = viewModel::refreshSelected,
        onSelectType = viewModel::selectType,
        onRemove = viewModel::removeFavourite,
        onClearFavouriteMessage = viewModel::clearFavouriteMessage,
        onMovieClick = onMovieClick,
        onSeriesClick = onSeriesClick,
        onCatchupClick = onCatchupClick,
        onOpenDownloads = onOpenDownloads,
        onLeftEdgeToMenu = onLeftEdgeToMenu,
        contentFocusRequestKey = contentFocusRequestKey,
        isMenuOpen = isMenuOpen,
        tabsFocusRequestKey = tabsFocusRequestKey,
        onRegisterTabFocus = onRegisterTabFocus
    )
}

/**
 * Data comes only from state and the callbacks, while focus bookkeeping, search text, the chosen
 * sub-tab and the pending removal are held here.
 */
@Composable
private fun FavouritesContent(
    state: FavouritesUiState,
    onRetry: () -> Unit,
    onRefreshSelected: () -> Unit,
    onSelectType: (FavouriteType) -> Unit,
    onRemove: (FavouriteItem) -> Unit,
    onClearFavouriteMessage: () -> Unit,
    onMovieClick: (FavouriteItem) -> Unit,
    onSeriesClick: (FavouriteItem) -> Unit,
    onCatchupClick: (FavouriteItem) -> Unit,
    onOpenDownloads: () -> Unit,
    onLeftEdgeToMenu: () -> Unit,
    contentFocusRequestKey: Int,
    isMenuOpen: Boolean,
    tabsFocusRequestKey: Int,
    onRegisterTabFocus: ((() -> Unit) -> Unit)?
) {
    val context = LocalContext.current
    val selectedType = state.selectedType
    val errorMessage = state.errorMessage
    val isLoading = state.isLoading
    // Keyed on the view model's selectedType, so a type change from outside resets the tab to the
    // matching one, or to the first tab when none has that type. Otherwise the choice survives
    // configuration changes through rememberSaveable.
    var selectedTab by rememberSaveable(selectedType) {
        mutableStateOf(
            FavouritesTab.entries.firstOrNull { it.type == state.selectedType } ?: FavouritesTab.entries.first()
        )
    }
    var searchQuery by rememberSaveable { mutableStateOf("") }
    // Filtering and the no-results text read this copy; the effect below sets it to searchQuery
    // after each composition in which the query changed.
    var debouncedQuery by rememberSaveable { mutableStateOf("") }
    var tabsHaveFocus by rememberSaveable { mutableStateOf(false) }
    var searchHasFocus by rememberSaveable { mutableStateOf(false) }
    var selectedSubTab by rememberSaveable { mutableStateOf(CatchupSubTab.Vod14Days) }
    // Set when the user switches tab, so the newly selected tab is asked for focus once the switch
    // has recomposed.
    var refocusSelectedTab by rememberSaveable { mutableStateOf(false) }
    // The handled counters hold the last request key already acted on, so a repeated or restored
    // key value does not trigger focus again.
    var handledContentFocusRequest by rememberSaveable { mutableStateOf(0) }
    var handledTabsFocusRequest by rememberSaveable { mutableStateOf(0) }
    // Starts true so the tabs get initial focus once the menu is closed and loading ends, and
    // stays true while that attempt fails.
    var pendingTabFocus by rememberSaveable { mutableStateOf(true) }
    var lastBackPressAt by remember { mutableLongStateOf(0L) }
    // Names the tile that should take focus once it is composed; the matching tile clears it.
    var pendingFocusKey by remember { mutableStateOf<String?>(null) }
    var confirmRemove by remember { mutableStateOf<FavouriteItem?>(null) }
    // Last focused index and key per section. Sections are named by sectionKey, so on-demand
    // sub-tabs use keys such as "OnDemand:Vod14Days"; these are not in the initial maps and read
    // back as null.
    val lastFocusedIndexBySection = remember {
        mutableMapOf("Movies" to -1, "Series" to -1, "OnDemand" to -1)
    }
    val lastFocusedKeyBySection = remember {
        mutableMapOf<String, String?>("Movies" to null, "Series" to null, "OnDemand" to null)
    }
    val scope = rememberCoroutineScope()
    val tabFocusRequesters = remember { FavouritesTab.entries.map { FocusRequester() } }
    val downloadsFocusRequester = remember { FocusRequester() }
    val subTabFocusRequesters = remember { CatchupSubTab.entries.map { FocusRequester() } }
    val searchFocusRequester = remember { FocusRequester() }
    // Requesters of the tiles currently composed, keyed by itemKey. Tiles add and remove
    // themselves, so a lookup misses for tiles that are not composed.
    val itemFocusRequesters = remember { mutableStateMapOf<String, FocusRequester>() }
    val gridState = rememberLazyGridState()

    // Shows each favourite message once as a toast, then clears it in the view model so it does
    // not show again; a null message does nothing.
    LaunchedEffect(state.favouriteMessage) {
        val message = state.favouriteMessage ?: return@LaunchedEffect
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        onClearFavouriteMessage()
    }
    LaunchedEffect(searchQuery) {
        debouncedQuery = searchQuery
    }

    // Recomputed when state, tab, sub-tab or query change. It keeps items of the tab's type; on
    // the OnDemand tab, Vod14Days keeps non-popular items and every other sub-tab keeps popular
    // ones. Then the trimmed query must appear in the title, ignoring case: " bat " becomes "bat"
    // and keeps a title "The Batman".
    val visibleItems by remember(state, selectedTab, selectedSubTab, debouncedQuery) {
        derivedStateOf {
            val query = debouncedQuery.trim()
            state.itemsByType(selectedTab.type)
                .filter { item ->
                    selectedTab != FavouritesTab.OnDemand || when (selectedSubTab) {
                        CatchupSubTab.Vod14Days -> !isPopularCatchupFavourite(item)
                        else -> isPopularCatchupFavourite(item)
                    }
                }
                .filter { item -> query.isBlank() || item.title.contains(query, ignoreCase = true) }
        }
    }

    // Key of the current tab, plus the sub-tab on the OnDemand tab.
    fun sectionKey(): String =
        if (selectedTab == FavouritesTab.OnDemand) "${selectedTab.name}:${selectedSubTab.name}" else selectedTab.name

    // Tile key, such as "Movies:17" for recordId 17. It is both the grid item key and the
    // itemFocusRequesters key, so it must be unique within a section.
    fun itemKey(item: FavouriteItem): String = "${sectionKey()}:${item.recordId}"

    // Prefers the stored key, which survives reordering and filtering: if the last focused key now
    // sits at index 3, 3 is returned. When the key is missing or no longer visible, the stored
    // index is used, then -1.
    fun findSelectedIndex(): Int {
        val selectedKey = lastFocusedKeyBySection[sectionKey()]
        val keyIndex = selectedKey?.let { key ->
            visibleItems.indexOfFirst { itemKey(it) == key }.takeIf { it >= 0 }
        }
        return keyIndex ?: lastFocusedIndexBySection[sectionKey()] ?: -1
    }

    // Guards against a stale index: a stored index of 7 after the list shrinks to 5 items is
    // invalid, and focusSelectedItem then falls back to 0.
    fun isSelectedIndexValid(): Boolean {
        val selectedIndex = findSelectedIndex()
        return selectedIndex >= 0 && visibleItems.isNotEmpty() && selectedIndex <= visibleItems.lastIndex
    }

    // Retries until the tab row or the search box reports focus.
    suspend fun requestSelectedTabFocusImmediately(): Boolean {
        // Up to 8 attempts 40 ms apart, about 320 ms in all. requestFocus is wrapped because it
        // throws while the requester is not yet attached. The flags are set by the tab bar's and
        // search box's focus callbacks, so success is seen only after focus has actually moved.
        repeat(8) {
            runCatching { tabFocusRequesters[selectedTab.ordinal].requestFocus() }
            delay(40L)
            if (tabsHaveFocus || searchHasFocus) return true
        }
        return false
    }

    // Non-suspending form for key handlers, Back handlers and callbacks, which cannot wait for the
    // retries.
    fun requestSelectedTabFocus() {
        scope.launch { requestSelectedTabFocusImmediately() }
    }

    // Focuses the remembered tile, or the first tile when the remembered index is invalid; with no
    // visible tiles, focus goes to the tabs.
    fun focusSelectedItem() {
        if (visibleItems.isEmpty()) {
            requestSelectedTabFocus()
            return
        }
        val index = if (isSelectedIndexValid()) findSelectedIndex() else 0
        scope.launch {
            // Scrolling first brings the tile into composition. The direct request covers a tile
            // already registered, and pendingFocusKey lets a tile that is only now being composed
            // focus itself.
            gridState.scrollToItem(index)
            val key = visibleItems.getOrNull(index)?.let { itemKey(it) } ?: return@launch
            pendingFocusKey = key
            itemFocusRequesters[key]?.let { requester -> runCatching { requester.requestFocus() } }
        }
    }

    // The parent bumps tabsFocusRequestKey to ask for tab focus; only a value different from the
    // last handled one acts.
    LaunchedEffect(tabsFocusRequestKey) {
        if (tabsFocusRequestKey != handledTabsFocusRequest) {
            handledTabsFocusRequest = tabsFocusRequestKey
            requestSelectedTabFocusImmediately()
        }
    }
    // A content focus request made while the menu is open is skipped without being recorded as
    // handled; this effect reruns only when the key itself changes.
    LaunchedEffect(contentFocusRequestKey) {
        if (contentFocusRequestKey == handledContentFocusRequest || isMenuOpen) return@LaunchedEffect
        handledContentFocusRequest = contentFocusRequestKey
        focusSelectedItem()
    }
    // Runs on menu open or close and on loading changes, retrying the initial tab focus on each
    // such change until one attempt succeeds.
    LaunchedEffect(isMenuOpen, isLoading) {
        if (!isMenuOpen && !state.isLoading && pendingTabFocus) {
            pendingTabFocus = !requestSelectedTabFocusImmediately()
        }
    }
    // Keyed on the tab as well, so it runs after the switch has recomposed and asks the requester
    // of the newly selected tab.
    LaunchedEffect(selectedTab, refocusSelectedTab) {
        if (refocusSelectedTab) {
            refocusSelectedTab = false
            requestSelectedTabFocusImmediately()
        }
    }
    // Every tab change starts the grid at the top.
    LaunchedEffect(selectedTab) {
        gridState.scrollToItem(0)
    }
    // Gives the parent a way to focus the tabs; it is registered once for the life of this
    // composition.
    LaunchedEffect(Unit) {
        onRegisterTabFocus?.invoke { requestSelectedTabFocus() }
    }

    // The three Back handlers are made exclusive by the focus flags, and all are off while the
    // menu is open. From the tabs, Back goes to the menu; from the search box or the content, it
    // returns to the tabs.
    BackHandler(enabled = tabsHaveFocus && !isMenuOpen) {
        lastBackPressAt = System.currentTimeMillis()
        onLeftEdgeToMenu()
    }
    BackHandler(enabled = searchHasFocus && !isMenuOpen) {
        lastBackPressAt = System.currentTimeMillis()
        requestSelectedTabFocus()
    }
    BackHandler(enabled = !tabsHaveFocus && !searchHasFocus && !isMenuOpen) {
        lastBackPressAt = System.currentTimeMillis()
        requestSelectedTabFocus()
    }

    // Also consumes the Back key-up when the menu is closed, with the same routing as the handlers
    // above. The Back key-down is left to children such as the search box and the Downloads
    // button.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onPreviewKeyEvent { event ->
                if (isMenuOpen || event.key != Key.Back || event.type != KeyEventType.KeyUp) {
                    return@onPreviewKeyEvent false
                }
                lastBackPressAt = System.currentTimeMillis()
                if (tabsHaveFocus) onLeftEdgeToMenu() else requestSelectedTabFocus()
                true
            }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 44.dp, top = 12.dp, end = 18.dp)
        ) {
            FavouritesTabsSearchBar(
                selectedTab = selectedTab,
                tabFocusRequesters = tabFocusRequesters,
                downloadsFocusRequester = downloadsFocusRequester,
                searchFocusRequester = searchFocusRequester,
                searchQuery = searchQuery,
                onSearchQueryChange = { searchQuery = it },
                onTabSelected = { tab ->
                    if (tab != selectedTab) {
                        // Tabs select on focus, so moving across them switches content. The guard
                        // skips refocus and reload when focus returns to the tab already selected.
                        refocusSelectedTab = true
                        selectedTab = tab
                        onSelectType(tab.type)
                    }
                },
                onOpenDownloads = onOpenDownloads,
                onLeftEdgeToMenu = onLeftEdgeToMenu,
                onSearchBack = { requestSelectedTabFocus() },
                onMoveDown = {
                    if (selectedTab == FavouritesTab.OnDemand) {
                        // On the OnDemand tab, Down goes to the sub-tab row first, landing on the
                        // selected sub-tab; the grid is reached from there.
                        runCatching { subTabFocusRequesters[selectedSubTab.ordinal].requestFocus() }
                    } else {
                        focusSelectedItem()
                    }
                },
                onTabsFocusChanged = { tabsHaveFocus = it },
                onSearchFocusChanged = { searchHasFocus = it },
                modifier = Modifier.fillMaxWidth()
            )
            if (selectedTab == FavouritesTab.OnDemand) {
                Spacer(modifier = Modifier.height(14.dp))
                CatchupSubTabsRow(
                    selectedTab = selectedSubTab,
                    focusRequesters = subTabFocusRequesters,
                    onTabSelected = { subTab ->
                        if (subTab != selectedSubTab) {
                            // A new sub-tab changes the visibleItems filter and asks the view
                            // model to refresh; focusing the current sub-tab again does nothing.
                            selectedSubTab = subTab
                            onRefreshSelected()
                        }
                    },
                    onUp = { requestSelectedTabFocus() },
                    onDown = { focusSelectedItem() },
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
            }
            Spacer(modifier = Modifier.height(18.dp))
            // The skeleton shows only while loading with nothing to show, so a refresh keeps
            // existing tiles on screen.
            if (isLoading && visibleItems.isEmpty()) {
                FavouritesLoadingSkeleton(modifier = Modifier.fillMaxSize())
            } else if (errorMessage != null && state.itemsByType(selectedTab.type).isEmpty()) {
                // The retry view appears only when the tab's type has no items at all. An error
                // with items present, including items hidden by the sub-tab or search filter,
                // falls through to the empty message or the grid.
                ManualRetryView(
                    message = errorMessage,
                    onRetry = onRetry
                )
            } else if (visibleItems.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // The blank check uses the live searchQuery while the text shows
                    // debouncedQuery; a query of "xyz" gives: No results for "xyz".
                    val emptyMessage = if (searchQuery.isBlank()) {
                        if (selectedTab == FavouritesTab.OnDemand) {
                            "No ${selectedSubTab.label.lowercase(Locale.ROOT)} yet"
                        } else {
                            "No ${selectedTab.type.label.lowercase(Locale.ROOT)} yet"
                        }
                    } else {
                        "No results for \"$debouncedQuery\""
                    }
                    Text(text = emptyMessage, color = Color(0xFFB6C2CF))
                }
            } else {
                // Shows the bottom fade while the last item is not laid out. With 20 items and
                // index 11 the last visible, 11 < 19, so the hint shows; an empty layout counts as
                // -1.
                val showBottomScrollHint by remember(visibleItems.size, gridState) {
                    derivedStateOf {
                        val lastVisibleIndex = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
                        lastVisibleIndex < visibleItems.lastIndex
                    }
                }
                Box(modifier = Modifier.fillMaxSize()) {
                    ProvideAppleTvSnapFling(0.08f) {
                        // Six fixed columns; the edge checks in the tile key handler below depend
                        // on this count.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(6),
                            modifier = Modifier.fillMaxSize(),
                            state = gridState,
                            horizontalArrangement = Arrangement.spacedBy(15.dp),
                            verticalArrangement = Arrangement.spacedBy(17.dp)
                        ) {
                            itemsIndexed(visibleItems, key = { _, item -> itemKey(item) }) { index, item ->
                                val key = itemKey(item)
                                // The requester is remembered per key, and the DisposableEffect
                                // registers it only while the tile is composed so
                                // focusSelectedItem can find it.
                                val itemFocusRequester = remember(key) { FocusRequester() }
                                DisposableEffect(key) {
                                    itemFocusRequesters[key] = itemFocusRequester
                                    onDispose { itemFocusRequesters.remove(key) }
                                }
                                // Each tile's effect restarts when pendingFocusKey changes; only
                                // the tile whose key matches takes focus and clears the key.
                                LaunchedEffect(pendingFocusKey) {
                                    if (pendingFocusKey == key) {
                                        runCatching { itemFocusRequester.requestFocus() }
                                        pendingFocusKey = null
                                    }
                                }
                                var hasFocus by remember(key) { mutableStateOf(false) }
                                Box(
                                    modifier = Modifier
                                        .aspectRatio(1.18f)
                                        .focusRequester(itemFocusRequester)
                                        .onFocusChanged { focusState ->
                                            hasFocus = focusState.isFocused
                                            // Records position and key for the current section, so
                                            // returning focus lands back on this tile.
                                            if (focusState.isFocused) {
                                                lastFocusedIndexBySection[sectionKey()] = index
                                                lastFocusedKeyBySection[sectionKey()] = key
                                            }
                                        }
                                        .onPreviewKeyEvent { event ->
                                            if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                                            when {
                                                // index % 6 == 0 is the left column, so Left at
                                                // index 12 goes to the menu. index < 6 is the first
                                                // row, where Up goes to the tabs. The Menu key opens
                                                // the removal dialog for this tile.
                                                event.key == Key.DirectionLeft && index % 6 == 0 -> {
                                                    onLeftEdgeToMenu()
                                                    true
                                                }
                                                event.key == Key.DirectionUp && index < 6 -> {
                                                    requestSelectedTabFocus()
                                                    true
                                                }
                                                event.key == Key.Menu -> {
                                                    confirmRemove = item
                                                    true
                                                }
                                                else -> false
                                            }
                                        }
                                        .clip(RoundedCornerShape(16.dp))
                                        .background(if (hasFocus) Color.White.copy(alpha = 0.16f) else Color(0xFF0B0D10))
                                        .clickable(role = Role.Button) {
                                            // ON_DEMAND and TV favourites both open through
                                            // onCatchupClick.
                                            when (item.type) {
                                                FavouriteType.MOVIE -> onMovieClick(item)
                                                FavouriteType.SERIES -> onSeriesClick(item)
                                                FavouriteType.ON_DEMAND -> onCatchupClick(item)
                                                FavouriteType.TV -> onCatchupClick(item)
                                            }
                                        },
                                    contentAlignment = Alignment.BottomStart
                                ) {
                                    Text(
                                        text = item.title,
                                        modifier = Modifier.padding(12.dp),
                                        color = Color.White,
                                        maxLines = 2
                                    )
                                }
                            }
                        }
                    }
                    // Gradient drawn over the bottom edge of the grid.
                    if (showBottomScrollHint) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(56.dp)
                                .align(Alignment.BottomCenter)
                                .background(
                                    Brush.verticalGradient(
                                        listOf(Color.Transparent, Color(0xA61E2329), Color(0xFF1E2329))
                                    )
                                )
                        )
                    }
                }
            }
        }
    }

    // Shown while confirmRemove holds an item, and blank or whitespace titles show "Selected
    // favourite". Confirm removes the item without refocusing, while Cancel and dismiss return
    // focus to the remembered tile.
    confirmRemove?.let { item ->
        val name = item.title.trim().ifBlank { "Selected favourite" }
        ConfirmActionDialog(
            title = "Remove From Favourites?",
            message = name,
            confirmText = "Remove",
            dismissText = "Cancel",
            onConfirm = {
                onRemove(item)
                confirmRemove = null
            },
            onCancel = {
                confirmRemove = null
                focusSelectedItem()
            },
            onDismiss = {
                confirmRemove = null
                focusSelectedItem()
            }
        )
    }
}

/**
 * The favourite-type tabs and the Downloads button share one pill row, with the search box over
 * its right end. The row reports hasFocus, which is true when any child, Downloads included, holds
 * focus, so tabsHaveFocus covers both.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun FavouritesTabsSearchBar(
    selectedTab: FavouritesTab,
    tabFocusRequesters: List<FocusRequester>,
    downloadsFocusRequester: FocusRequester,
    searchFocusRequester: FocusRequester,
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    onTabSelected: (FavouritesTab) -> Unit,
    onOpenDownloads: () -> Unit,
    onLeftEdgeToMenu: () -> Unit,
    onSearchBack: () -> Unit,
    onMoveDown: () -> Unit,
    onTabsFocusChanged: (Boolean) -> Unit,
    onSearchFocusChanged: (Boolean) -> Unit,
    modifier: Modifier
) {
    val tabs = FavouritesTab.entries.toList()
    var searchFocused by remember { mutableStateOf(false) }
    val tabScope = rememberCoroutineScope()

    Box(modifier = modifier) {
        Row(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .clip(RoundedCornerShape(999.dp))
                .background(Color(0xFF0B0D10))
                .border(1.dp, Color.White.copy(alpha = 0.16f), RoundedCornerShape(999.dp))
                .padding(horizontal = 10.dp, vertical = 4.dp)
                .focusRestorer()
                .onFocusChanged { focusState -> onTabsFocusChanged(focusState.hasFocus) }
        ) {
            TabRow(selectedTabIndex = selectedTab.ordinal) {
                tabs.forEachIndexed { index, tab ->
                    Tab(
                        selected = tab == selectedTab,
                        onFocus = { onTabSelected(tab) },
                        modifier = Modifier
                            .focusRequester(tabFocusRequesters[index])
                            .onPreviewKeyEvent { keyEvent ->
                                if (keyEvent.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                                // Left on the first tab goes to the menu, Right on the last tab
                                // jumps to Downloads, and Down from any tab calls onMoveDown;
                                // other keys keep their default behaviour.
                                when {
                                    keyEvent.key == Key.DirectionLeft && index == 0 -> {
                                        onLeftEdgeToMenu()
                                        true
                                    }
                                    keyEvent.key == Key.DirectionRight && index == tabs.lastIndex -> {
                                        // The request is wrapped in runCatching, so a Downloads
                                        // requester not yet attached does not throw out of the key
                                        // handler.
                                        tabScope.launch { runCatching { downloadsFocusRequester.requestFocus() } }
                                        true
                                    }
                                    keyEvent.key == Key.DirectionDown -> {
                                        onMoveDown()
                                        true
                                    }
                                    else -> false
                                }
                            }
                    ) {
                        Text(
                            text = tab.type.label,
                            modifier = Modifier.padding(horizontal = 18.dp, vertical = 8.dp),
                            fontSize = 13.sp
                        )
                    }
                }
            }
            // One interaction source feeds both focusable and clickable, and its focus state
            // drives the white fill and the dark text.
            val downloadsInteractionSource = remember { MutableInteractionSource() }
            val downloadsHasFocus by downloadsInteractionSource.collectIsFocusedAsState()
            // Gaining focus alone calls onOpenDownloads, as do Center, Enter and a click. Down
            // behaves as on the tabs, and the Back key-down goes to the menu.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(999.dp))
                    .background(if (downloadsHasFocus) Color.White else Color.Transparent)
                    .focusRequester(downloadsFocusRequester)
                    .playTickOnFocus()
                    .focusProperties {
                        // Explicit neighbours: Left returns to the last tab and Right moves to the
                        // search box.
                        left = tabFocusRequesters.last()
                        right = searchFocusRequester
                    }
                    .onFocusChanged { focusState -> if (focusState.isFocused) onOpenDownloads() }
                    .focusable(interactionSource = downloadsInteractionSource)
                    .onPreviewKeyEvent { keyEvent ->
                        if (keyEvent.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                        when (keyEvent.key) {
                            Key.DirectionDown -> {
                                onMoveDown()
                                true
                            }
                            Key.DirectionCenter, Key.Enter -> {
                                onOpenDownloads()
                                true
                            }
                            Key.Back -> {
                                onLeftEdgeToMenu()
                                true
                            }
                            else -> false
                        }
                    }
                    .clickable(
                        interactionSource = downloadsInteractionSource,
                        indication = null,
                        role = Role.Button,
                        onClick = onOpenDownloads
                    )
            ) {
                Text(
                    text = "Downloads",
                    modifier = Modifier.padding(horizontal = 18.dp, vertical = 8.dp),
                    color = Color(if (downloadsHasFocus) 0xFF182338 else 0xFFE3E9F5),
                    fontSize = 13.sp
                )
            }
        }
        // Receives the last tab's requester as its Left target.
        FavouritesSearchBox(
            value = searchQuery,
            onValueChange = onSearchQueryChange,
            focusRequester = searchFocusRequester,
            nextTabFocusRequester = tabFocusRequesters.last(),
            onBack = onSearchBack,
            onMoveDown = onMoveDown,
            onFocusChanged = { focused ->
                searchFocused = focused
                onSearchFocusChanged(focused)
            },
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(end = 4.dp)
        )
    }
}

// ── Skeleton loading screen ───────────────────────────────────────────────────
@Composable
private fun FavouritesLoadingSkeleton(modifier: Modifier) {
    // Placeholder with the same six-column spacing and 1.18 tile ratio as the real grid: two pill
    // shimmers across the top and 12 tiles in two rows, with scrolling off.
    Column(
        modifier = modifier.padding(start = 44.dp, top = 12.dp, end = 18.dp, bottom = 18.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ShimmerBox(width = 320.dp, height = 42.dp, cornerRadius = 999.dp)
            ShimmerBox(width = 220.dp, height = 42.dp, cornerRadius = 999.dp)
        }
        Spacer(modifier = Modifier.height(18.dp))
        LazyVerticalGrid(
            columns = GridCells.Fixed(6),
            horizontalArrangement = Arrangement.spacedBy(15.dp),
            verticalArrangement = Arrangement.spacedBy(17.dp),
            userScrollEnabled = false
        ) {
            items(12) {
                ShimmerBox(
                    modifier = Modifier.aspectRatio(1.18f, matchHeightConstraintsFirst = true),
                    cornerRadius = 16.dp
                )
            }
        }
    }
}

// ── Favourites search box ─────────────────────────────────────────────────────
@Composable
private fun FavouritesSearchBox(
    value: String,
    onValueChange: (String) -> Unit,
    focusRequester: FocusRequester,
    nextTabFocusRequester: FocusRequester,
    onBack: () -> Unit,
    onMoveDown: () -> Unit,
    onFocusChanged: (Boolean) -> Unit,
    modifier: Modifier
) {
    // Two focus levels. The outer box takes focus while navigating and widens from 52 dp to 160
    // dp. Center or Enter then moves focus into the text field and shows the soft keyboard for
    // editing.
    var focused by remember { mutableStateOf(false) }
    var editing by remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val scope = rememberCoroutineScope()
    val tvTextFocusRequester = remember { FocusRequester() }
    val expandedWidth by animateDpAsState(
        targetValue = if (focused) 160.dp else 52.dp,
        animationSpec = tween(durationMillis = 170),
        label = "favouritesSearchWidth"
    )
    val animatedBorderWidth by animateFloatAsState(
        targetValue = if (focused) borderWidth.value else 0f,
        animationSpec = tween(durationMillis = 150),
        label = "favouritesSearchBorderWidth"
    )
    val borderColor by animateColorAsState(
        targetValue = if (focused) whiteColor else Color.Transparent,
        animationSpec = tween(durationMillis = 150),
        label = "favouritesSearchBorderColor"
    )

    Box(
        modifier = modifier
            .width(expandedWidth)
            .height(38.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0x4A0F151F))
            .focusRequester(focusRequester)
            .playTickOnFocus()
            .focusProperties { left = nextTabFocusRequester }
            .onFocusChanged { state ->
                focused = state.hasFocus
                // Reports focused-or-editing, so the parent's searchHasFocus stays true while
                // focus moves between the box and the field.
                onFocusChanged(state.hasFocus || editing)
            }
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                when (event.key) {
                    // focused is set before the field's requester is asked, so the field is drawn;
                    // the request is wrapped so an unattached requester does not throw.
                    Key.DirectionCenter, Key.Enter -> {
                        scope.launch {
                            focused = true
                            runCatching { tvTextFocusRequester.requestFocus() }
                            keyboardController?.show()
                        }
                        true
                    }
                    // Back and Down are consumed at both focus levels; the field below repeats the
                    // same routing.
                    Key.Back -> {
                        onBack()
                        true
                    }
                    Key.DirectionDown -> {
                        onMoveDown()
                        true
                    }
                    else -> false
                }
            }
            .focusable()
            .border(
                width = animatedBorderWidth.dp,
                color = borderColor,
                shape = RoundedCornerShape(12.dp)
            )
            .padding(horizontal = 14.dp, vertical = 10.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // Edits the parent's query directly. Its Left target is also the last tab, and the text is
        // drawn only while focused or non-empty, so a collapsed empty box shows nothing.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(tvTextFocusRequester)
                .playTickOnFocus()
                .focusProperties { left = nextTabFocusRequester }
                .onFocusChanged { state ->
                    editing = state.isFocused
                    // Leaving the field hides the soft keyboard.
                    if (!state.isFocused) keyboardController?.hide()
                    onFocusChanged(state.isFocused || focused)
                }
                .onPreviewKeyEvent { event ->
                    if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                    when (event.key) {
                        Key.Back -> {
                            onBack()
                            true
                        }
                        Key.DirectionDown -> {
                            onMoveDown()
                            true
                        }
                        else -> false
                    }
                },
            textStyle = TextStyle(
                color = Color.White,
                fontSize = 14.sp
            ),
            singleLine = true,
            decorationBox = { innerTextField ->
                if (focused || value.isNotEmpty()) innerTextField()
            }
        )
    }
}

/**
 * Splits on-demand favourites between the sub-tabs. "catchup_channel:" paths are never popular;
 * any other item is popular if it yields a popular program key or its path starts with one of the
 * three popular prefixes.
 */
private fun isPopularCatchupFavourite(item: FavouriteItem): Boolean =
    !item.path.startsWith("catchup_channel:") &&
        (buildPopularProgramKey(item) != null ||
            item.path.startsWith("catchup_type:popular:") ||
            item.path.startsWith("catchup_program:popular:") ||
            item.path.startsWith("popular_catchup_channel:"))

/**
 * Builds "popular_program|channel|title", or null. Only ON_DEMAND items outside "catchup_channel:"
 * paths qualify, and non-blank trimmed catchupChannel and catchupTitle take precedence over the
 * path.
 */
private fun buildPopularProgramKey(item: FavouriteItem): String? {
    val pair: Pair<String, String>? = if (!item.path.startsWith("catchup_channel:")) {
        val channel = item.catchupChannel?.trim() ?: ""
        val title = item.catchupTitle?.trim() ?: ""
        if (item.type == FavouriteType.ON_DEMAND && channel.isNotBlank() && title.isNotBlank()) {
            channel to title
        } else if (item.type == FavouriteType.ON_DEMAND && item.path.startsWith("catchup_program:popular:")) {
            val payload = item.path.removePrefix("catchup_program:popular:")
            // The payload splits at its first '|', and each half is URL-decoded and trimmed:
            // "Ch%201|Late%20Show" gives "Ch 1" and "Late Show", so the key is "popular_program|Ch
            // 1|Late Show". With no '|', the whole payload is the channel and item.title is the
            // title.
            val programChannel = Uri.decode(payload.substringBefore('|')).trim()
            val programTitle = Uri.decode(payload.substringAfter('|', item.title)).trim()
            if (item.type == FavouriteType.ON_DEMAND && programChannel.isNotBlank() && programTitle.isNotBlank()) {
                programChannel to programTitle
            } else {
                null
            }
        } else {
            null
        }
    } else {
        null
    }
    if (pair == null) return null
    val (first, second) = pair
    return "popular_program|$first|$second"
}
