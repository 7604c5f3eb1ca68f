/*
 * Builds the on-demand TV screen. A tab row with an expanding search field sits on top. Below it
 * the screen shows one of four things: a five-column poster grid of movies or series filtered by
 * the query, a loading skeleton, an error box, or a Trakt pane for the add-movies tab.
 * OnDemandScreen collects the view model state, asks for a refresh, and hands everything to
 * OnDemandContent, which owns tab, query, selection and focus state. Children register focus
 * lambdas upward so the parent can move focus into areas it does not own, and integer tokens
 * passed down trigger one-shot actions. Entering the add-movies tab is gated by a PIN dialog.
 */
package com.renlevel.ui.screens

import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.Tab
import androidx.tv.material3.TabRow
import androidx.tv.material3.Text
import com.renlevel.data.ondemand.OnDemandMovieItem
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.trakt.TraktNavigationActions
import com.renlevel.theme.FocusBorderColor
import com.renlevel.theme.FocusBorderWidth
import com.renlevel.ui.components.PosterAmbientLocal
import com.renlevel.ui.components.ShimmerBox
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.ui.components.rememberDebouncedPosterAmbientSetter
import com.renlevel.ui.screens.trakt.TraktAuthScreen
import com.renlevel.ui.screens.trakt.TraktAuthUiState
import com.renlevel.ui.screens.trakt.TraktHomeScreen
import com.renlevel.viewModels.OnDemandUiState
import com.renlevel.viewModels.OnDemandViewModel
import com.renlevel.viewModels.TraktAuthViewModel
import com.renlevel.viewModels.TraktHomeViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Tag for the debug logs that trace tab and top-control focus requests, including suppressed ones.
 */
private const val TraktNavLogTag = "TraktNav"

/**
 * Pill button for the add-movies sub-menu that handles D-pad keys itself. Up and down always call
 * their handlers and consume the key. Left and right are consumed only when a handler was passed,
 * and otherwise fall through to the default focus search. Center or Enter acts as the click. There
 * is no clickable modifier, so activation comes only from keys. onFocused fires each time the
 * button gains focus, which lets callers treat focusing as selecting.
 */
@Composable
fun AddMoviesSubMenuButton(
    text: String,
    isSelected: Boolean,
    focusRequester: FocusRequester,
    onClick: () -> Unit,
    onFocused: () -> Unit,
    onUp: () -> Unit,
    onDown: () -> Unit,
    onLeft: (() -> Unit)? = null,
    onRight: (() -> Unit)? = null,
) {
    // Local mirror of focus, used only to pick colours and the border.
    var isFocused by remember { mutableStateOf(false) }
    // Focus wins over selection: a focused button is solid white, while a selected but unfocused
    // one gets a faint white wash.
    val backgroundColor = if (isFocused) {
        Color.White
    } else if (isSelected) {
        Color.White.copy(alpha = 0.12f)
    } else {
        Color.Transparent
    }
    Box(
        modifier = Modifier
            .focusRequester(focusRequester)
            .playTickOnFocus()
            .onFocusChanged { state ->
                isFocused = state.isFocused
                if (state.isFocused) onFocused()
            }
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Returning true stops the event before default focus movement, so handled keys
                // move focus only through the callbacks.
                when (event.key) {
                    Key.DirectionUp -> {
                        onUp()
                        true
                    }
                    Key.DirectionDown -> {
                        onDown()
                        true
                    }
                    Key.DirectionLeft -> {
                        // With no onLeft the key is not consumed (false), so normal focus search
                        // takes over.
                        val action = onLeft ?: return@onPreviewKeyEvent false
                        action()
                        true
                    }
                    Key.DirectionRight -> {
                        val action = onRight ?: return@onPreviewKeyEvent false
                        action()
                        true
                    }
                    // The three confirm keys found on remotes and keyboards all map to onClick.
                    Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                        onClick()
                        true
                    }
                    else -> false
                }
            }
            .focusable()
            .background(color = backgroundColor, shape = RoundedCornerShape(999.dp))
            .border(
                width = if (isFocused) 1.dp else 0.dp,
                color = if (isFocused) Color.White else Color.Transparent,
                shape = RoundedCornerShape(999.dp)
            )
            .padding(horizontal = 18.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        // The text turns dark when focused so it stays readable on the white fill.
        Text(
            text = text,
            color = if (isFocused) Color(0xFF1E2430) else Color(0xFFD0D9E8),
            fontSize = 13.sp
        )
    }
}

/**
 * Stateful body of the screen. It keeps the chosen tab, two separate queries (one for the grid
 * tabs, one for Trakt), per-tab remembered poster keys and indices, and focus callbacks registered
 * by children. Tokens from the caller are compared with the last handled value, so each bump
 * triggers one focus action, even across recomposition or saved-state restore. isMenuFocused
 * disables the back handlers and blocks the token and initial focus effects while the side menu
 * holds focus.
 */
@Composable
fun OnDemandContent(
    uiState: OnDemandUiState,
    onRefresh: () -> Unit,
    onRefreshPersonal: () -> Unit,
    onItemClick: (OnDemandMovieItem) -> Unit,
    onLeftEdgeToMenu: () -> Unit,
    focusRequestToken: Int,
    isMenuFocused: Boolean,
    tabFocusRequestToken: Int,
    onRegisterFocusTopControl: (() -> Unit) -> Unit,
) {
    // Target colour for the backdrop, written through ambientSetter by whatever reads
    // LocalPosterAmbient; the background animates toward it over 45 ms.
    var ambientTargetColor by remember { mutableStateOf(Color(0xFF0B0D10)) }
    val ambientColor by animateColorAsState(
        targetValue = ambientTargetColor,
        animationSpec = tween(durationMillis = 45),
        label = "onDemandAmbientColor"
    )
    // rememberSaveable state survives recreation, so the tab, both queries, the remembered
    // selection and the handled token values come back as they were.
    var selectedTab by rememberSaveable { mutableStateOf(OnDemandTab.Personal) }
    // Null until the first run of the selectedTab effect, which only records the tab; the reset
    // logic therefore runs on real tab changes only.
    var previousTab by rememberSaveable { mutableStateOf<OnDemandTab?>(null) }
    var addMoviesSubMenu by rememberSaveable { mutableStateOf(AddMoviesSubMenu.Browse) }
    // Query for the Trakt search, kept apart from searchQuery so the two tabs never share text.
    var traktSearchQuery by rememberSaveable { mutableStateOf("") }
    var searchQuery by rememberSaveable { mutableStateOf("") }
    // The value the grid filter reads; searchQuery only affects the list once it lands here.
    var debouncedQuery by rememberSaveable { mutableStateOf("") }
    // Focus flags reported up by the tab row and search field. They choose which BackHandler is
    // enabled and end the retry loop in requestSelectedTabFocusImmediately.
    var isTabRowFocused by rememberSaveable { mutableStateOf(false) }
    var isSearchBarFocused by rememberSaveable { mutableStateOf(false) }
    // Last focused grid index per tab. It is the last resort when neither remembered key is found
    // in the current list.
    var fallbackMovieIndex by rememberSaveable { mutableStateOf(0) }
    var fallbackSeriesIndex by rememberSaveable { mutableStateOf(0) }
    // Key of the poster last clicked per tab. It is the second choice when restoring focus.
    var fallbackMovieKey by rememberSaveable { mutableStateOf<String?>(null) }
    var fallbackSeriesKey by rememberSaveable { mutableStateOf<String?>(null) }
    // Key of the poster that last had focus on each tab. It is the first choice when restoring
    // focus.
    var selectedMovieKey by rememberSaveable { mutableStateOf<String?>(null) }
    var selectedSeriesKey by rememberSaveable { mutableStateOf<String?>(null) }
    // Grid index that should take focus once its cell is composed. Each cell watches this value
    // and clears it when the index matches.
    var pendingGridFocusIndex by rememberSaveable { mutableStateOf<Int?>(null) }
    // Focus callbacks registered by child composables. They are plain remember because lambdas
    // cannot be saved, and each stays null until its child registers.
    var focusBrowseButton by remember { mutableStateOf<(() -> Unit)?>(null) }
    var onTraktBrowseRequestFocus by remember { mutableStateOf<(() -> Unit)?>(null) }
    var onKeySearchRequestFocus by remember { mutableStateOf<(() -> Unit)?>(null) }
    var onTraktBrowseReset by remember { mutableStateOf<(() -> Unit)?>(null) }
    var focusSearchMoviesButton by remember { mutableStateOf<(() -> Unit)?>(null) }
    // Bumped to open the Trakt key search; the search field and the Trakt pane each react to every
    // new value.
    var traktSearchOpenToken by rememberSaveable { mutableStateOf(0) }
    // Bumped when Browse is chosen with the down key, so the Trakt pane can move focus into its
    // browse content.
    var traktBrowseFocusToken by rememberSaveable { mutableStateOf(0) }
    // Highest token values already acted on. They are saved so a restored screen does not replay
    // an old request.
    var handledFocusRequestToken by rememberSaveable { mutableStateOf(0) }
    var handledTabFocusRequestToken by rememberSaveable { mutableStateOf(0) }
    // Becomes true after the first successful automatic tab focus, so later content changes do not
    // pull focus back to the tabs.
    var hasInitialTabFocus by rememberSaveable { mutableStateOf(false) }
    // Unlock of the add-movies tab. It is saved, so the PIN is asked only once while this state
    // lives.
    var isGroupUnlocked by rememberSaveable { mutableStateOf(false) }
    // Dialog state is not saved, so recreation closes the dialog and drops any typed PIN and
    // error.
    var showGroupPinDialog by remember { mutableStateOf(false) }
    var groupPinInput by remember { mutableStateOf("") }
    var groupPinError by remember { mutableStateOf<String?>(null) }

    val prefs = koinInject<AppPrefs>()
    val traktNavigationActions = koinInject<TraktNavigationActions>()
    // Tick that changes whenever navigation returns from a detail screen.
    val detailReturnTick by traktNavigationActions.detailReturnTick.collectAsState()
    // Not saved; after recreation it starts at 0, so a non-zero current tick counts as a return on
    // the first run.
    var lastDetailReturnTick by remember { mutableStateOf(0) }
    // Set while returning from a detail screen so that tab focus requests don't steal focus.
    var isReturningFromDetail by remember { mutableStateOf(false) }

    // Only on the add-movies tab does a return set the flag. It then blocks the tab-focus helpers
    // and focusTopControl until an accepted focusRequestToken clears it.
    LaunchedEffect(detailReturnTick) {
        if (detailReturnTick == lastDetailReturnTick) return@LaunchedEffect
        lastDetailReturnTick = detailReturnTick
        if (selectedTab == OnDemandTab.AddMovies) isReturningFromDetail = true
    }

    // Reads false until the preference flow emits, so a dialog opened before that shows the no-PIN
    // variant.
    val hasParentalPin by prefs.hasParentalPinFlow.collectAsState(initial = false)
    var lastBackPressAt by remember { mutableLongStateOf(0L) }
    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    // One requester per tab in enum order, so a tab's ordinal indexes its requester.
    val tabFocusRequesters = remember { OnDemandTab.entries.map { FocusRequester() } }
    val searchFocusRequester = remember { FocusRequester() }
    // Poster requesters keyed by item key. Each cell adds its entry while composed, and its
    // DisposableEffect removes it when the cell leaves composition.
    val posterFocusRequesters = remember { mutableStateMapOf<String, FocusRequester>() }
    val gridState = rememberLazyGridState()
    // Remembered so the setter keeps one identity across recompositions.
    val ambientSetter: (Color) -> Unit = remember { { color -> ambientTargetColor = color } }
    val posterAmbientSetter = rememberDebouncedPosterAmbientSetter(ambientSetter, gridState.isScrollInProgress)

    // Every query change is copied into debouncedQuery one effect launch after composition;
    // onSearchSubmit also writes it directly.
    LaunchedEffect(searchQuery) {
        debouncedQuery = searchQuery
    }

    // Items of the selected tab, filtered by the search query.
    val visibleItems by remember(uiState.personalMovies, uiState.groupMovies, selectedTab, debouncedQuery) {
        // The remember keys rebuild the derived state when inputs change; derivedStateOf then
        // caches the filtered list between reads.
        derivedStateOf {
            // Ordinal 1 lists movies and ordinal 2 lists series; the remaining tab has no grid
            // items.
            val items = when (selectedTab.ordinal) {
                1 -> uiState.personalMovies
                2 -> uiState.groupMovies
                else -> emptyList()
            }
            val query = debouncedQuery.trim()
            // Case-insensitive substring match on the trimmed query. For example, " star " keeps
            // "Lone Star" and "STARDUST". A blank query keeps the whole list.
            if (query.isEmpty()) items else items.filter { it.title.contains(query, ignoreCase = true) }
        }
    }

    // The tab name, id and title together form the key, e.g. "Movies|42|Heat", so an id shared by
    // a movie and a series cannot clash. Lazy grid keys must be unique, so one tab cannot hold two
    // items with the same id and title.
    fun itemKey(item: OnDemandMovieItem): String =
        selectedTab.name + "|" + item.movieId + "|" + item.title

    // Last focused poster key for the current tab. Ordinal 0 has no grid, so it returns null.
    fun tabSelectionKey(): String? =
        when (selectedTab.ordinal) {
            0 -> null
            1 -> selectedMovieKey
            2 -> selectedSeriesKey
            else -> throw NoWhenBranchMatchedException()
        }

    // Picks the poster to restore focus to in three steps: the last focused key, then the last
    // clicked key, then the last focused index. Keys are looked up in visibleItems, so a filter
    // that hides an item falls through to the next step. Example: the focused key is filtered out
    // and the clicked key sits at index 7, so 7 is returned.
    fun selectedItemIndex(): Int {
        val selectedKey = tabSelectionKey()
        val keyIndex = selectedKey?.let { key ->
            visibleItems.indexOfFirst { itemKey(it) == key }.takeIf { it >= 0 }
        }
        if (keyIndex != null) return keyIndex

        val fallbackKey = when (selectedTab.ordinal) {
            0 -> null
            1 -> fallbackMovieKey
            2 -> fallbackSeriesKey
            else -> throw NoWhenBranchMatchedException()
        }
        val fallbackKeyIndex = fallbackKey?.let { key ->
            visibleItems.indexOfFirst { itemKey(it) == key }.takeIf { it >= 0 }
        }
        if (fallbackKeyIndex != null) return fallbackKeyIndex

        // The stored index can lie past the end of a freshly filtered list; callers check it with
        // isSelectedIndexValid.
        return when (selectedTab.ordinal) {
            0 -> 0
            1 -> fallbackMovieIndex
            2 -> fallbackSeriesIndex
            else -> throw NoWhenBranchMatchedException()
        }
    }

    // True only when the chosen index lies inside a non-empty visibleItems. For example, index 12
    // with 8 items is invalid, and callers then send focus to the tab row instead.
    fun isSelectedIndexValid(): Boolean {
        val selectedIndex = selectedItemIndex()
        return selectedIndex >= 0 && visibleItems.isNotEmpty() && selectedIndex <= visibleItems.lastIndex
    }

    // Tries up to eight times, 40 ms apart (about 320 ms at most), to focus the selected tab. It
    // returns true as soon as the tab row or search field reports focus. runCatching swallows the
    // exception requestFocus throws when the requester is not attached yet, for example just after
    // a tab switch. The initial-focus effect stores the result.
    suspend fun requestSelectedTabFocusImmediately(): Boolean {
        if (isReturningFromDetail) {
            Log.d(TraktNavLogTag, "requestSelectedTabFocusImmediately SUPPRESSED for detail return")
            return false
        }
        // The Throwable is passed only so the log shows the caller's stack.
        Log.d(TraktNavLogTag, "requestSelectedTabFocusImmediately called", Throwable())
        repeat(8) {
            runCatching {
                tabFocusRequesters[selectedTab.ordinal].requestFocus()
            }
            delay(40L)
            // The flags are set by focus callbacks after the request, so they are checked after
            // the delay.
            if (isTabRowFocused || isSearchBarFocused) return true
        }
        return false
    }

    // Fire-and-forget form for callers that are not in a coroutine, such as the back handler for
    // the search field.
    fun requestSelectedTabFocus() {
        if (isReturningFromDetail) {
            Log.d(TraktNavLogTag, "requestSelectedTabFocus SUPPRESSED for detail return")
            return
        }
        Log.d(TraktNavLogTag, "requestSelectedTabFocus called", Throwable())
        scope.launch {
            requestSelectedTabFocusImmediately()
        }
    }

    // Unlike the immediate form, this ignores isReturningFromDetail and judges success by
    // requestFocus's own result. It tries three times, 40 ms apart.
    fun requestSelectedTabFocusWithRetry() {
        scope.launch {
            for (attempt in 0 until 3) {
                val focused = runCatching {
                    tabFocusRequesters[selectedTab.ordinal].requestFocus()
                }.getOrDefault(false)
                if (focused) break
                delay(40L)
            }
        }
    }

    // Moves focus to the top of the current view. On add-movies it goes into the Trakt content for
    // the active sub-menu through the lambda that pane registered; elsewhere it goes to the
    // selected tab. The caller gets this through onRegisterFocusTopControl, and the top-row poster
    // up key and the grid back handler use it too.
    fun focusTopControl() {
        if (isReturningFromDetail) {
            Log.d(TraktNavLogTag, "focusTopControl SUPPRESSED for detail return")
            return
        }
        Log.d(TraktNavLogTag, "focusTopControl called tab=$selectedTab submenu=$addMoviesSubMenu", Throwable())
        // Hides the keyboard first so a search field left editing does not keep it on screen.
        keyboardController?.hide()
        if (selectedTab == OnDemandTab.AddMovies) {
            when (addMoviesSubMenu) {
                AddMoviesSubMenu.Browse -> {
                    // If the Trakt pane has not registered yet, focus falls back to the add-movies
                    // tab.
                    if (onTraktBrowseRequestFocus == null) {
                        requestSelectedTabFocusWithRetry()
                        return
                    }
                    onTraktBrowseRequestFocus?.invoke()
                }
                AddMoviesSubMenu.SearchMovies -> {
                    if (onKeySearchRequestFocus == null) {
                        requestSelectedTabFocusWithRetry()
                        return
                    }
                    onKeySearchRequestFocus?.invoke()
                }
            }
            return
        }
        requestSelectedTabFocusWithRetry()
    }

    // Decides which of the three back handlers is enabled.
    val isTopAreaFocused = isTabRowFocused || isSearchBarFocused

    // Token guard: only a value above the last handled one acts, so recomposition or restore with
    // the same value does nothing.
    LaunchedEffect(tabFocusRequestToken) {
        if (tabFocusRequestToken <= handledTabFocusRequestToken) return@LaunchedEffect
        handledTabFocusRequestToken = tabFocusRequestToken
        requestSelectedTabFocusImmediately()
    }

    // Request to focus content. It scrolls the grid to the remembered poster and lets that cell
    // take focus through pendingGridFocusIndex, or falls back to the tab row. This is the only
    // place that clears isReturningFromDetail. The token is marked handled before the menu check,
    // so a request that arrives while the menu has focus is dropped, not deferred.
    LaunchedEffect(focusRequestToken) {
        if (focusRequestToken <= handledFocusRequestToken) return@LaunchedEffect
        handledFocusRequestToken = focusRequestToken
        if (isMenuFocused) return@LaunchedEffect
        isReturningFromDetail = false
        if (isSelectedIndexValid()) {
            val index = selectedItemIndex()
            pendingGridFocusIndex = index
            // Scrolling first composes the target cell; its LaunchedEffect then sees
            // pendingGridFocusIndex and requests focus.
            gridState.scrollToItem(index)
        } else {
            requestSelectedTabFocusImmediately()
        }
    }

    // Ready once booting ends and there is either no error or some data, so stale lists shown with
    // an error still count as ready.
    val isContentReady = !uiState.isLoading &&
        (uiState.errorMessage == null || uiState.personalMovies.isNotEmpty() || uiState.groupMovies.isNotEmpty())

    // First automatic tab focus, run once content is ready and the menu is not focused. A failed
    // try leaves hasInitialTabFocus false, so the next change of either key tries again.
    LaunchedEffect(isMenuFocused, isContentReady) {
        if (isMenuFocused || !isContentReady || hasInitialTabFocus) return@LaunchedEffect
        hasInitialTabFocus = requestSelectedTabFocusImmediately()
    }

    // On each real tab change, both grid queries are cleared and the grid scrolls to the top.
    // Entering add-movies also resets the view to Browse and refreshes personal data.
    // traktSearchQuery is kept.
    LaunchedEffect(selectedTab) {
        val previous = previousTab
        previousTab = selectedTab
        if (previous == null || previous == selectedTab) return@LaunchedEffect
        searchQuery = ""
        debouncedQuery = ""
        if (selectedTab == OnDemandTab.AddMovies) {
            addMoviesSubMenu = AddMoviesSubMenu.Browse
            onRefreshPersonal()
        }
        gridState.scrollToItem(0)
    }

    // Registers once. focusTopControl reads remembered state, so later calls still see the current
    // tab and sub-menu.
    LaunchedEffect(Unit) {
        onRegisterFocusTopControl { focusTopControl() }
    }

    // Three back handlers with mutually exclusive flags. From the tab row, back goes to the side
    // menu. From the search field, it goes to the tab. From anywhere else (grid, Trakt pane,
    // sub-menu buttons), it goes to the top control. All three are off while the menu holds focus.
    BackHandler(enabled = isTabRowFocused && !isMenuFocused) {
        lastBackPressAt = System.currentTimeMillis()
        onLeftEdgeToMenu()
    }

    BackHandler(enabled = isSearchBarFocused && !isMenuFocused) {
        lastBackPressAt = System.currentTimeMillis()
        requestSelectedTabFocus()
    }

    BackHandler(enabled = !isTopAreaFocused && !isMenuFocused) {
        lastBackPressAt = System.currentTimeMillis()
        focusTopControl()
    }

    // Composables below can read the ambient setter from LocalPosterAmbient to tint the backdrop.
    CompositionLocalProvider(PosterAmbientLocal provides posterAmbientSetter) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ambientColor)
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                // The query and its writer are routed by the selected tab to traktSearchQuery or
                // searchQuery, so one field edits whichever text the tab uses.
                OnDemandTabsSearchBar(
                    selectedTab = selectedTab,
                    addMoviesSubMenu = addMoviesSubMenu,
                    tabFocusRequesters = tabFocusRequesters,
                    searchFocusRequester = searchFocusRequester,
                    searchOpenToken = traktSearchOpenToken,
                    onSearchMoviesFocusContent = { onKeySearchRequestFocus?.invoke() },
                    onBrowseFocusContent = { onTraktBrowseRequestFocus?.invoke() },
                    onBrowseSelected = { traktBrowseFocusToken += 1 },
                    onSearchMoviesSelected = { keyboardController?.hide() },
                    query = if (selectedTab == OnDemandTab.AddMovies) traktSearchQuery else searchQuery,
                    onQueryChange = { value ->
                        if (selectedTab == OnDemandTab.AddMovies) traktSearchQuery = value else searchQuery = value
                    },
                    onSubMenuChange = { menu -> addMoviesSubMenu = menu },
                    onOpenKeySearch = { traktSearchOpenToken += 1 },
                    onRegisterBrowseButtonFocus = { action -> focusBrowseButton = action },
                    onRegisterSearchMoviesButtonFocus = { action -> focusSearchMoviesButton = action },
                    onTabSelected = { tab ->
                        if (tab == OnDemandTab.AddMovies && !isGroupUnlocked) {
                            // For a locked add-movies tab the tab is not switched; the dialog's
                            // confirm switches it on success.
                            showGroupPinDialog = true
                        } else {
                            // Leaving add-movies resets the Trakt browse state through the pane's
                            // registered callback before the switch.
                            if (selectedTab == OnDemandTab.AddMovies && tab != OnDemandTab.AddMovies) {
                                onTraktBrowseReset?.invoke()
                            }
                            selectedTab = tab
                        }
                    },
                    onMoveToMenu = onLeftEdgeToMenu,
                    onSearchSubmit = {
                        if (selectedTab == OnDemandTab.AddMovies) traktSearchOpenToken += 1 else debouncedQuery = searchQuery
                    },
                    onFocusContent = {
                        if (selectedTab == OnDemandTab.AddMovies) {
                            // On add-movies, moving into content goes to the Trakt area of the
                            // active sub-menu.
                            if (addMoviesSubMenu == AddMoviesSubMenu.Browse) {
                                onTraktBrowseRequestFocus?.invoke()
                            } else {
                                onKeySearchRequestFocus?.invoke()
                            }
                        } else if (isSelectedIndexValid()) {
                            // This is the same scroll-then-focus path as the focusRequestToken
                            // effect, launched in scope because this is a callback. With no valid
                            // index, focus stays where it is.
                            val index = selectedItemIndex()
                            pendingGridFocusIndex = index
                            scope.launch { gridState.scrollToItem(index) }
                        }
                    },
                    onTabRowFocusChanged = { focused -> isTabRowFocused = focused },
                    onSearchFocusChanged = { focused -> isSearchBarFocused = focused },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 44.dp, top = 12.dp, end = 18.dp)
                )

                // Branch order matters: add-movies always shows Trakt even while booting, and the
                // error box appears only when the filtered list is empty.
                when {
                    selectedTab == OnDemandTab.AddMovies -> TraktContentPane(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        onRegisterBrowseFocus = { action -> onTraktBrowseRequestFocus = action },
                        onRegisterSearchFocus = { action -> onKeySearchRequestFocus = action },
                        onMoveUp = {
                            if (addMoviesSubMenu == AddMoviesSubMenu.Browse) {
                                // Up from Trakt content returns to whichever sub-menu button is
                                // active, using the lambdas the search bar registered.
                                focusBrowseButton?.invoke()
                            } else {
                                focusSearchMoviesButton?.invoke()
                            }
                        },
                        browseFocusToken = traktBrowseFocusToken,
                        searchOpenToken = traktSearchOpenToken,
                        searchQuery = traktSearchQuery,
                        isSearchMode = addMoviesSubMenu == AddMoviesSubMenu.SearchMovies,
                        onExitSearch = { addMoviesSubMenu = AddMoviesSubMenu.Browse }
                    )

                    uiState.isLoading -> OnDemandLoadingSkeleton(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                    )

                    // Tapping the error box retries with onRefresh.
                    uiState.errorMessage != null && visibleItems.isEmpty() -> Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .clickable { onRefresh() },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = uiState.errorMessage.toString(), color = Color.White, fontSize = 14.sp)
                    }

                    else -> LazyVerticalGrid(
                        columns = GridCells.Fixed(5),
                        state = gridState,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        contentPadding = PaddingValues(start = 44.dp, top = 12.dp, end = 18.dp, bottom = 18.dp),
                        verticalArrangement = Arrangement.spacedBy(17.dp),
                        horizontalArrangement = Arrangement.spacedBy(15.dp)
                    ) {
                        // itemKey gives each cell a stable identity, so focus and remembered state
                        // follow an item when filtering shifts its index.
                        itemsIndexed(visibleItems, key = { _, item -> itemKey(item) }) { index, item ->
                            val key = itemKey(item)
                            // One requester per key, kept in posterFocusRequesters while the cell
                            // is composed.
                            val requester = remember(key) { FocusRequester() }
                            DisposableEffect(key) {
                                posterFocusRequesters[key] = requester
                                onDispose { posterFocusRequesters.remove(key) }
                            }
                            // Every composed cell observes the pending index. The matching cell
                            // clears it and takes focus, which completes the handoff started by a
                            // scroll.
                            LaunchedEffect(pendingGridFocusIndex) {
                                if (pendingGridFocusIndex == index) {
                                    pendingGridFocusIndex = null
                                    runCatching { requester.requestFocus() }
                                }
                            }
                            Box(
                                modifier = Modifier
                                    .aspectRatio(2f / 3f)
                                    .focusRequester(requester)
                                    .onFocusChanged { state ->
                                        if (state.isFocused) {
                                            // Focus records both the key and the index for the
                                            // current tab, which feeds selectedItemIndex.
                                            when (selectedTab.ordinal) {
                                                1 -> {
                                                    selectedMovieKey = key
                                                    fallbackMovieIndex = index
                                                }
                                                2 -> {
                                                    selectedSeriesKey = key
                                                    fallbackSeriesIndex = index
                                                }
                                            }
                                        }
                                    }
                                    .onPreviewKeyEvent { event ->
                                        if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                                        when {
                                            // With five columns, index % 5 == 0 marks the first
                                            // column (for example, index 10 starts the third row),
                                            // and left there opens the side menu. Indices 0 to 4
                                            // form the top row, where up goes to the top control.
                                            event.key == Key.DirectionLeft && index % 5 == 0 -> {
                                                onLeftEdgeToMenu()
                                                true
                                            }
                                            event.key == Key.DirectionUp && index < 5 -> {
                                                focusTopControl()
                                                true
                                            }
                                            else -> false
                                        }
                                    }
                                    .clickable {
                                        // Clicking saves the key as the clicked fallback before
                                        // opening the item, so selectedItemIndex can find it
                                        // later.
                                        when (selectedTab.ordinal) {
                                            1 -> fallbackMovieKey = key
                                            2 -> fallbackSeriesKey = key
                                        }
                                        onItemClick(item)
                                    }
                                    .background(
                                        color = Color.White.copy(alpha = 0.06f),
                                        shape = RoundedCornerShape(12.dp)
                                    )
                                    .padding(8.dp),
                                contentAlignment = Alignment.BottomStart
                            ) {
                                Text(text = item.title, color = Color.White, fontSize = 12.sp, maxLines = 2)
                            }
                        }
                    }
                }
            }
        }
    }

    // The dialog is composed outside the ambient Box because Dialog opens its own window.
    if (showGroupPinDialog) {
        OnDemandGroupPinDialog(
            hasPin = hasParentalPin,
            pin = groupPinInput,
            error = groupPinError,
            onPinChange = { value ->
                groupPinInput = value
                groupPinError = null
            },
            onConfirm = {
                scope.launch {
                    // With no PIN set, confirm always unlocks; otherwise prefs checks the entered
                    // PIN.
                    val accepted = !hasParentalPin || prefs.verifyParentalPin(groupPinInput)
                    if (accepted) {
                        isGroupUnlocked = true
                        showGroupPinDialog = false
                        groupPinInput = ""
                        groupPinError = null
                        // Setting the tab here also triggers the selectedTab effect, which resets
                        // the sub-menu and refreshes personal data.
                        selectedTab = OnDemandTab.AddMovies
                    } else {
                        // Typing clears this message through onPinChange.
                        groupPinError = "Incorrect PIN"
                    }
                }
            },
            onDismiss = {
                showGroupPinDialog = false
                groupPinInput = ""
                groupPinError = null
            }
        )
    }
}

/**
 * Stateless PIN dialog: the caller owns the text and the error and decides acceptance. Without a
 * PIN it shows only the message and buttons, with Cancel focused first. With a PIN, OK is enabled
 * only for 4 to 8 characters, and focus jumps to OK as soon as the length enters that range, for
 * example at the fourth digit.
 */
@Composable
fun OnDemandGroupPinDialog(
    hasPin: Boolean,
    pin: String,
    error: String?,
    onPinChange: (String) -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    val pinFieldFocusRequester = remember { FocusRequester() }
    val confirmFocusRequester = remember { FocusRequester() }
    val cancelFocusRequester = remember { FocusRequester() }
    // Only the length is checked; the NumberPassword keyboard suggests digits but nothing here
    // enforces them.
    val isPinValid = pin.length in 4..8

    // runCatching guards against requesting focus before the dialog content is attached.
    LaunchedEffect(Unit) {
        runCatching {
            if (hasPin) pinFieldFocusRequester.requestFocus() else cancelFocusRequester.requestFocus()
        }
    }

    // Runs when validity flips; becoming invalid again does not move focus back to the field.
    LaunchedEffect(isPinValid) {
        if (isPinValid) runCatching { confirmFocusRequester.requestFocus() }
    }

    // Turning off the platform default width lets the fixed 360 dp width apply.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Column(
            modifier = Modifier
                .width(360.dp)
                .background(color = Color(0xFF0B0D10), shape = RoundedCornerShape(16.dp))
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                text = if (hasPin) "Enter parental PIN" else "No parental PIN set",
                color = Color.White,
                fontSize = 18.sp
            )
            if (hasPin) {
                BasicTextField(
                    value = pin,
                    onValueChange = onPinChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(pinFieldFocusRequester)
                        .background(color = Color.White.copy(alpha = 0.08f), shape = RoundedCornerShape(12.dp))
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    textStyle = TextStyle(color = Color.White, fontSize = 16.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation()
                )
            }
            if (error != null) {
                Text(text = error, color = Color(0xFFFF6B6B), fontSize = 13.sp)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Box(
                    modifier = Modifier
                        .focusRequester(cancelFocusRequester)
                        .clickable { onDismiss() }
                        .background(color = Color.White.copy(alpha = 0.12f), shape = RoundedCornerShape(999.dp))
                        .padding(horizontal = 18.dp, vertical = 8.dp)
                ) {
                    Text(text = "Cancel", color = Color.White, fontSize = 13.sp)
                }
                // Without a PIN, OK is always enabled and onConfirm unlocks directly.
                Box(
                    modifier = Modifier
                        .focusRequester(confirmFocusRequester)
                        .clickable(enabled = !hasPin || isPinValid) { onConfirm() }
                        .background(color = Color.White.copy(alpha = 0.12f), shape = RoundedCornerShape(999.dp))
                        .padding(horizontal = 18.dp, vertical = 8.dp)
                ) {
                    Text(text = "OK", color = Color.White, fontSize = 13.sp)
                }
            }
        }
    }
}

/**
 * Placeholder shown while booting. It has two shimmer pills standing in for the top bar and ten
 * shimmer posters in the same five-column spacing as the real grid, with scrolling turned off.
 */
@Composable
fun OnDemandLoadingSkeleton(modifier: Modifier) {
    Column(
        modifier = modifier.padding(start = 44.dp, top = 12.dp, end = 18.dp, bottom = 18.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ShimmerBox(220.dp, 42.dp, 999.dp)
            ShimmerBox(220.dp, 42.dp, 999.dp)
        }

        Spacer(modifier = Modifier.height(18.dp))

        LazyVerticalGrid(
            columns = GridCells.Fixed(5),
            verticalArrangement = Arrangement.spacedBy(17.dp),
            horizontalArrangement = Arrangement.spacedBy(15.dp),
            userScrollEnabled = false
        ) {
            items(10) {
                ShimmerBox(160.dp, 240.dp, 12.dp)
            }
        }
    }
}

/**
 * Entry point. It collects the view model's state, requests a refresh each time the screen enters
 * composition, and forwards state and view-model actions to OnDemandContent. Tokens and callbacks
 * from the caller pass straight through.
 */
@Composable
fun OnDemandScreen(
    viewModel: OnDemandViewModel,
    onItemClick: (OnDemandMovieItem) -> Unit,
    onLeftEdgeToMenu: () -> Unit,
    focusRequestToken: Int,
    isMenuFocused: Boolean,
    tabFocusRequestToken: Int,
    onRegisterFocusTopControl: (() -> Unit) -> Unit,
) {
    val uiState by viewModel.uiState.collectAsState()
    // The Unit key means once per entry into composition, not once per recomposition.
    LaunchedEffect(Unit) {
        viewModel.refresh()
    }
    OnDemandContent(
        uiState = uiState,
        onRefresh = viewModel::refresh,
        onRefreshPersonal = viewModel::refreshPersonalInBackground,
        onItemClick = onItemClick,
        onLeftEdgeToMenu = onLeftEdgeToMenu,
        focusRequestToken = focusRequestToken,
        isMenuFocused = isMenuFocused,
        tabFocusRequestToken = tabFocusRequestToken,
        onRegisterFocusTopControl = onRegisterFocusTopControl
    )
}

/**
 * Two-level search box for D-pad use. The outer Box is the focus stop; it grows from 52 to 180 dp
 * and shows a border while focused. Center or Enter moves focus into the inner text field and
 * shows the keyboard. While the text field is editing, the box's own focus changes are ignored, so
 * the handoff does not collapse the box or report a loss upward. Down from either level clears
 * focus, hides the keyboard and calls onMoveDown. A new positive openToken opens editing directly.
 */
@Composable
fun OnDemandSearchField(
    query: String,
    onQueryChange: (String) -> Unit,
    focusRequester: FocusRequester,
    leftFocusRequester: FocusRequester,
    onMoveToMenu: () -> Unit,
    onSubmit: () -> Unit,
    onMoveDown: () -> Unit,
    openToken: Int,
    placeholder: String,
    onFocusChanged: (Boolean) -> Unit,
    modifier: Modifier,
) {
    var isFocused by remember { mutableStateOf(false) }
    var isEditing by remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()
    val textFieldFocusRequester = remember { FocusRequester() }

    // The force flag clears focus even from an editing text field, and the keyboard is then hidden
    // explicitly.
    fun clearFocusAndHideKeyboard() {
        focusManager.clearFocus(true)
        keyboardController?.hide()
    }

    // Token 0 is the starting value and never opens editing; each later bump focuses the text
    // field and shows the keyboard.
    LaunchedEffect(openToken) {
        if (openToken <= 0) return@LaunchedEffect
        isFocused = true
        runCatching { textFieldFocusRequester.requestFocus() }
        keyboardController?.show()
    }

    // Width follows isFocused, which stays true while editing even though the Box itself no longer
    // holds focus.
    val width by animateDpAsState(
        targetValue = (if (isFocused) 180 else 52).dp,
        animationSpec = tween(durationMillis = 170),
        label = "onDemandSearchWidth"
    )
    val borderWidth by animateDpAsState(
        targetValue = if (isFocused) FocusBorderWidth else 0.dp,
        animationSpec = tween(durationMillis = 150),
        label = "onDemandSearchBorderWidth"
    )
    val borderColor by animateColorAsState(
        targetValue = if (isFocused) FocusBorderColor else Color.Transparent,
        animationSpec = tween(durationMillis = 150),
        label = "onDemandSearchBorderColor"
    )

    Box(
        modifier = modifier
            .width(width)
            .height(38.dp)
            .background(color = Color(0x4A0F151F), shape = RoundedCornerShape(12.dp))
            .focusRequester(focusRequester)
            .playTickOnFocus()
            .focusProperties { left = leftFocusRequester }
            .onFocusChanged { state ->
                if (!isEditing) {
                    // This runs only when the text field is not editing, so the box's focus loss
                    // during the handoff into its own field is not reported.
                    isFocused = state.isFocused
                    onFocusChanged(state.isFocused)
                }
            }
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                when (event.key) {
                    Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                        // While the text field is editing, the key is left to the field itself.
                        if (isEditing) return@onPreviewKeyEvent false
                        // The focus request is launched so it runs after the key event has been
                        // handled.
                        scope.launch {
                            runCatching { textFieldFocusRequester.requestFocus() }
                            keyboardController?.show()
                        }
                        true
                    }
                    // The Search key submits from the box without opening the keyboard.
                    Key.Search -> {
                        onSubmit()
                        true
                    }
                    Key.DirectionDown -> {
                        clearFocusAndHideKeyboard()
                        // Collapses the box at once instead of waiting for a focus callback.
                        isFocused = false
                        onMoveDown()
                        true
                    }
                    else -> false
                }
            }
            .focusable()
            .border(width = borderWidth, color = borderColor, shape = RoundedCornerShape(12.dp))
            .padding(horizontal = 14.dp, vertical = 10.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        BasicTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(textFieldFocusRequester)
                .playTickOnFocus()
                .focusProperties { left = leftFocusRequester }
                .onFocusChanged { state ->
                    isEditing = state.isFocused
                    // Entering the field marks the box focused and reports focus up. Leaving the
                    // field only hides the keyboard, and the box's own callback handles the rest.
                    if (state.isFocused) {
                        isFocused = true
                        onFocusChanged(true)
                    } else {
                        keyboardController?.hide()
                    }
                }
                .onPreviewKeyEvent { event ->
                    if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                    when (event.key) {
                        Key.Enter, Key.NumPadEnter, Key.Search -> {
                            // Enter submits only non-blank text, but it always hides the keyboard
                            // and consumes the key; a blank Enter just closes the keyboard.
                            if (query.isNotBlank()) onSubmit()
                            keyboardController?.hide()
                            true
                        }
                        Key.DirectionDown -> {
                            clearFocusAndHideKeyboard()
                            isFocused = false
                            onMoveDown()
                            true
                        }
                        else -> false
                    }
                },
            textStyle = TextStyle(color = Color.White, fontSize = 14.sp),
            singleLine = true,
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // The placeholder shows whenever the text is empty, and it is brighter when
                    // focused.
                    if (query.isEmpty()) {
                        Text(
                            text = placeholder,
                            color = Color.White.copy(alpha = if (isFocused) 0.6f else 0.4f),
                            fontSize = 14.sp,
                            maxLines = 1
                        )
                    }
                    innerTextField()
                }
            }
        )
    }
}

/**
 * Top bar: the tab row is centred and the search field sits at the right edge, with a second row
 * of Browse and Search Movies buttons on add-movies. Tabs select on focus, so moving across them
 * switches content. Focus between tabs, search field and sub-menu is wired with focusProperties.
 * The two sub-menu requesters are exported once to the parent through the register callbacks, so
 * content can send focus back up.
 */
@Composable
fun OnDemandTabsSearchBar(
    selectedTab: OnDemandTab,
    addMoviesSubMenu: AddMoviesSubMenu,
    tabFocusRequesters: List<FocusRequester>,
    searchFocusRequester: FocusRequester,
    searchOpenToken: Int,
    onSearchMoviesFocusContent: () -> Unit,
    onBrowseFocusContent: () -> Unit,
    onBrowseSelected: () -> Unit,
    onSearchMoviesSelected: () -> Unit,
    query: String,
    onQueryChange: (String) -> Unit,
    onSubMenuChange: (AddMoviesSubMenu) -> Unit,
    onOpenKeySearch: () -> Unit,
    onRegisterBrowseButtonFocus: (() -> Unit) -> Unit,
    onRegisterSearchMoviesButtonFocus: (() -> Unit) -> Unit,
    onTabSelected: (OnDemandTab) -> Unit,
    onMoveToMenu: () -> Unit,
    onSearchSubmit: () -> Unit,
    onFocusContent: () -> Unit,
    onTabRowFocusChanged: (Boolean) -> Unit,
    onSearchFocusChanged: (Boolean) -> Unit,
    modifier: Modifier,
) {
    val tabs = OnDemandTab.entries.toList()
    var isTabRowFocused by remember { mutableStateOf(false) }
    var focusedTab by rememberSaveable { mutableStateOf(selectedTab) }
    var isSearchFocused by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val browseButtonFocusRequester = remember { FocusRequester() }
    val searchMoviesButtonFocusRequester = remember { FocusRequester() }

    // Registered once at first composition. The lambdas launch their requests so callers outside a
    // coroutine can use them, and they capture the remembered requesters.
    LaunchedEffect(Unit) {
        onRegisterBrowseButtonFocus { scope.launch { browseButtonFocusRequester.requestFocus() } }
        onRegisterSearchMoviesButtonFocus { scope.launch { searchMoviesButtonFocusRequester.requestFocus() } }
    }

    Column(modifier = modifier) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .background(color = Color(0xFF0B0D10), shape = RoundedCornerShape(999.dp))
                    .border(
                        width = 1.dp,
                        color = Color.White.copy(alpha = 0.16f),
                        shape = RoundedCornerShape(999.dp)
                    )
                    .padding(horizontal = 10.dp, vertical = 4.dp)
                    .onFocusChanged { state ->
                        isTabRowFocused = state.hasFocus
                        // Uses hasFocus rather than isFocused, so focus on any tab inside the row
                        // counts.
                        onTabRowFocusChanged(state.hasFocus)
                    }
            ) {
                TabRow(selectedTabIndex = selectedTab.ordinal) {
                    // Focusing a tab calls onTabSelected, so D-pad movement across tabs changes
                    // the tab. For a locked add-movies tab this opens the PIN dialog instead.
                    tabs.forEachIndexed { index, tab ->
                        Tab(
                            selected = tab == selectedTab,
                            onFocus = {
                                focusedTab = tab
                                onTabSelected(tab)
                            },
                            modifier = Modifier
                                .focusRequester(tabFocusRequesters[index])
                                .focusProperties {
                                    // Right from the last tab goes to the search field. On
                                    // add-movies, down targets the active sub-menu button rather
                                    // than the default focus search.
                                    if (index == tabs.lastIndex) right = searchFocusRequester
                                    if (selectedTab == OnDemandTab.AddMovies) {
                                        down = if (addMoviesSubMenu == AddMoviesSubMenu.Browse) {
                                            browseButtonFocusRequester
                                        } else {
                                            searchMoviesButtonFocusRequester
                                        }
                                    }
                                }
                                .onPreviewKeyEvent { event ->
                                    if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                                    when {
                                        // Left from the first tab opens the side menu.
                                        event.key == Key.DirectionLeft && index == 0 -> {
                                            onMoveToMenu()
                                            true
                                        }
                                        // On grid tabs, down is handled by onFocusContent. On
                                        // add-movies the key is not consumed, so the down focus
                                        // property above applies.
                                        event.key == Key.DirectionDown && selectedTab != OnDemandTab.AddMovies -> {
                                            onFocusContent()
                                            true
                                        }
                                        else -> false
                                    }
                                }
                        ) {
                            Text(
                                text = tab.label,
                                fontSize = 13.sp,
                                modifier = Modifier.padding(horizontal = 14.dp, vertical = 7.dp)
                            )
                        }
                    }
                }
            }

            // leftFocusRequester points back to the last tab, pairing with that tab's right
            // property.
            OnDemandSearchField(
                query = query,
                onQueryChange = onQueryChange,
                focusRequester = searchFocusRequester,
                leftFocusRequester = tabFocusRequesters.last(),
                onMoveToMenu = onMoveToMenu,
                onSubmit = onSearchSubmit,
                onMoveDown = onFocusContent,
                openToken = searchOpenToken,
                placeholder = if (selectedTab == OnDemandTab.AddMovies) "Search Trakt" else "Search on demand",
                onFocusChanged = { focused ->
                    isSearchFocused = focused
                    onSearchFocusChanged(focused)
                },
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = 4.dp)
            )
        }

        // The sub-menu row exists only on add-movies, which is why the tabs' down property targets
        // it only there.
        if (selectedTab == OnDemandTab.AddMovies) {
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .clip(RoundedCornerShape(999.dp))
                    .background(Color(0x66161E28))
                    .border(
                        width = 1.dp,
                        color = Color.White.copy(alpha = 0.2f),
                        shape = RoundedCornerShape(999.dp)
                    )
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Browse button. Focusing it selects Browse. Click or down moves into browse
                // content, and down also bumps the browse token first. Right switches to Search
                // Movies, opens the key search and moves focus to that button.
                AddMoviesSubMenuButton(
                    text = "Browse",
                    isSelected = addMoviesSubMenu == AddMoviesSubMenu.Browse,
                    focusRequester = browseButtonFocusRequester,
                    onClick = {
                        onSubMenuChange(AddMoviesSubMenu.Browse)
                        onFocusContent()
                    },
                    onFocused = { onSubMenuChange(AddMoviesSubMenu.Browse) },
                    onUp = {
                        scope.launch { tabFocusRequesters[OnDemandTab.AddMovies.ordinal].requestFocus() }
                    },
                    onDown = {
                        onSubMenuChange(AddMoviesSubMenu.Browse)
                        onBrowseSelected()
                        onBrowseFocusContent()
                    },
                    onRight = {
                        onSubMenuChange(AddMoviesSubMenu.SearchMovies)
                        onOpenKeySearch()
                        scope.launch { searchMoviesButtonFocusRequester.requestFocus() }
                    }
                )
                // Search Movies button. Click opens the key search, and down hides the keyboard
                // and moves into search content. Left returns to Browse, whose focus then selects
                // Browse again. It has no onRight, so right falls through to default focus search.
                AddMoviesSubMenuButton(
                    text = "Search Movies",
                    isSelected = addMoviesSubMenu == AddMoviesSubMenu.SearchMovies,
                    focusRequester = searchMoviesButtonFocusRequester,
                    onClick = {
                        onSubMenuChange(AddMoviesSubMenu.SearchMovies)
                        onOpenKeySearch()
                    },
                    onFocused = { onSubMenuChange(AddMoviesSubMenu.SearchMovies) },
                    onUp = {
                        scope.launch { tabFocusRequesters[OnDemandTab.AddMovies.ordinal].requestFocus() }
                    },
                    onDown = {
                        onSubMenuChange(AddMoviesSubMenu.SearchMovies)
                        onSearchMoviesSelected()
                        onSearchMoviesFocusContent()
                    },
                    onLeft = {
                        scope.launch { browseButtonFocusRequester.requestFocus() }
                    }
                )
            }
        }
    }
}

/**
 * Hosts the Trakt part of add-movies. It shows the Trakt home screen once the auth view model
 * reports Authenticated, and the auth screen otherwise. Becoming authenticated triggers a home
 * refresh. Tokens, query, search mode and the register callbacks pass to TraktHomeScreen, which is
 * how its focus lambdas reach OnDemandContent.
 */
@Composable
fun TraktContentPane(
    modifier: Modifier,
    onRegisterBrowseFocus: ((() -> Unit)?) -> Unit,
    onRegisterSearchFocus: ((() -> Unit)?) -> Unit,
    onMoveUp: () -> Unit,
    browseFocusToken: Int,
    searchOpenToken: Int,
    searchQuery: String,
    isSearchMode: Boolean,
    onExitSearch: () -> Unit,
) {
    val authViewModel = koinViewModel<TraktAuthViewModel>()
    val homeViewModel = koinViewModel<TraktHomeViewModel>()
    // Any auth state other than Authenticated shows the auth screen.
    val isAuthenticated = authViewModel.uiState.collectAsState().value == TraktAuthUiState.Authenticated

    // Keyed on the flag, so it also refreshes on first show when the user is already signed in.
    LaunchedEffect(isAuthenticated) {
        if (isAuthenticated) homeViewModel.refreshWatchlist()
    }

    Box(modifier = modifier) {
        if (isAuthenticated) {
            // Arguments are positional, so their order must match TraktHomeScreen's parameters.
            TraktHomeScreen(
                homeViewModel,
                {},
                searchQuery,
                browseFocusToken,
                searchOpenToken,
                isSearchMode,
                null,
                null,
                onMoveUp,
                onExitSearch
            )
        } else {
            TraktAuthScreen(authViewModel, {})
        }
    }
}
