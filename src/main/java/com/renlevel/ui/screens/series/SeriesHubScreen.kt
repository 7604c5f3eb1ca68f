/*
 * Builds a TV series hub screen: a top bar of filter tabs, a request button and a search button,
 * above content that is shown only for the TvSeries filter, while the other filters show just the
 * top bar over an animated ambient background. SeriesHubScreen owns the focus, scroll and
 * favourite state. It passes callbacks down to SeriesTabsSearchBar, which in turn hosts
 * SeriesRequestContentButton. Back presses go first through a preview key handler on the root Box
 * and then through two BackHandlers. The caller's reset, restore and request-button signals are
 * handled by LaunchedEffects keyed on those counters. A confirm dialog, shown while
 * pendingFavouriteAction is non-null, writes favourite changes through setSeriesFavourite and
 * replaces the id set with what the repository reports.
 */
package com.renlevel.ui.screens.series

import android.content.Context
import kotlinx.coroutines.flow.first
import com.renlevel.data.model.MovieDto
import com.renlevel.data.favourites.FavouriteType
import com.renlevel.data.favourites.FavouriteActionResult
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Tab
import androidx.tv.material3.TabRow
import androidx.tv.material3.Text
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.theme.AStreamPrimary
import com.renlevel.theme.FocusBorderWidth
import com.renlevel.ui.components.ConfirmActionDialog
import com.renlevel.ui.components.LocalPosterAmbient
import com.renlevel.ui.components.TvSearchButton
import com.renlevel.ui.components.focusSound
import com.renlevel.ui.components.rememberPosterAmbientSetter
import com.renlevel.viewModels.SeriesHubViewModel
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * The three Int signals act as counters: each effect keyed on one reruns when it changes and acts
 * only when the value is above 0, so the initial 0 never moves focus.
 */
@Composable
fun SeriesHubScreen(
    resetSignal: Int,
    onLeftEdgeToMenu: () -> Unit,
    restoreFocusSignal: Int,
    isMenuOpen: Boolean,
    onRegisterFocusRestorer: ((() -> Unit) -> Unit)?,
    onSeriesClick: (String) -> Unit,
    onSeriesLongClick: ((String, Int) -> Unit)?,
    onOpenSearch: () -> Unit,
    onOpenContentRequest: () -> Unit,
    requestButtonFocusSignal: Int
) {
    val prefs: AppPrefs = koinInject()
    val favouritesRepository: FavouritesRepository = koinInject()
    val context = LocalContext.current
    val expandedHeaderHeight = 428.dp
    val collapsedHeaderHeight = 160.dp

    // Scroll and focus positions kept per filter
    val tvSeriesScrollIndex = rememberSaveable { mutableStateOf(0) }
    val tvSeriesScrollOffset = rememberSaveable { mutableStateOf(0) }
    val favouritesScrollIndex = rememberSaveable { mutableStateOf(0) }
    val favouritesScrollOffset = rememberSaveable { mutableStateOf(0) }
    val lastFocusedRow = rememberSaveable { mutableStateOf(0) }
    val recentScrollIndex = rememberSaveable { mutableStateOf(0) }
    val lastFocusedColumn = rememberSaveable { mutableStateOf(0) }
    val recentScrollOffset = rememberSaveable { mutableStateOf(0) }
    // Plain remember rather than saveable: the reset effect sets it, and the filter-change effect
    // consumes it to refocus the tab once the filter switch has run.
    val filterRestorePending = remember { mutableStateOf(false) }
    // Holds the enum name as a String and starts as null, so the first run of the filter effect
    // records the filter without clearing any saved positions.
    val previousFilter = rememberSaveable { mutableStateOf<String?>(null) }
    val isTopBarFocused = rememberSaveable { mutableStateOf(false) }
    val lastBackPressAt = remember { mutableLongStateOf(0L) }
    val pendingFavouriteAction = remember { mutableStateOf<PendingSeriesFavouriteAction?>(null) }
    val favouriteSeriesIds = remember { mutableStateOf<Set<String>>(emptySet()) }
    val contentFocusRequester = remember { FocusRequester() }
    val seriesGridFocusRequester = remember { FocusRequester() }
    // One requester per tab, indexed by SeriesFilter ordinal. The tab row indexes this list
    // directly, so it must hold at least as many entries as SeriesFilter has.
    val tabFocusRequesters = remember { listOf(FocusRequester(), FocusRequester(), FocusRequester()) }
    val searchFocusRequester = remember { FocusRequester() }
    val requestButtonFocusRequester = remember { FocusRequester() }
    // Null means there is no series position to return to. Each call that restores grid focus
    // after the dialog or a move down reads this index and re-emits it.
    val seriesFocusRequestIndex = remember { mutableStateOf<Int?>(null) }
    val selectedFilter = rememberSaveable { mutableStateOf(SeriesFilter.TvSeries) }
    // When this is null, both focus-restore paths fall back to focusSelectedTab. It is cleared
    // whenever the TvSeries content leaves composition.
    val seriesFocusRestorer = remember { mutableStateOf<(() -> Unit)?>(null) }
    val lastTopBarFocusIndex = rememberSaveable { mutableStateOf(0) }
    // Set only when the tabs are left by their left edge while the menu is closed. The isMenuOpen
    // effect consumes it once the menu closes again.
    val restoreTopBarOnMenuClose = rememberSaveable { mutableStateOf(false) }
    // Incremented by each reset and passed to SeriesContentScreen, so every reset hands the
    // content a new value.
    val contentResetKey = rememberSaveable { mutableIntStateOf(0) }
    // Marks that focus went to the menu from the content or the tabs. The restore paths use it to
    // choose between the series grid and the selected tab, and clear it either way.
    val returningFromMenu = remember { mutableStateOf(false) }
    val tvShowsAmbientColor = remember { mutableStateOf(Color(0xFF0B0D10)) }

    // Any new ambient colour fades in over 600 ms. The result is used only as the background of
    // the non-TvSeries branch.
    val animatedTvShowsAmbientColor = animateColorAsState(
        targetValue = tvShowsAmbientColor.value,
        animationSpec = tween(durationMillis = 600),
        label = "tvShowsAmbientColor"
    )
    // Remembered so that the same setter instance is passed to rememberPosterAmbientSetter on
    // every recomposition.
    val tvShowsAmbientSetter: (Color) -> Unit = remember { { color: Color -> tvShowsAmbientColor.value = color } }
    val posterAmbientSetter = rememberPosterAmbientSetter(tvShowsAmbientSetter, false)
    val scope = rememberCoroutineScope()

    // Re-emits the index so the content moves focus back to that series
    fun restoreSeriesFocus(index: Int) {
        scope.launch {
            // Clearing before writing means the value passes through null even when the requested
            // index is the same as the current one.
            seriesFocusRequestIndex.value = null
            seriesFocusRequestIndex.value = index
        }
    }

    // Records the selected filter's ordinal as the last top bar index, then focuses that tab.
    // getOrNull skips the request for an ordinal with no requester. The trailing Unit gives the
    // lambda the () -> Unit type the callbacks expect.
    val focusSelectedTab = {
        lastTopBarFocusIndex.value = selectedFilter.value.ordinal
        tabFocusRequesters.getOrNull(selectedFilter.value.ordinal)?.requestFocus()
        Unit
    }

    // Read once per composition and used as the enable condition of the second BackHandler.
    val topBarHasFocus = isTopBarFocused.value

    // When the menu closes after the tabs were left by their left edge, focus goes back to the
    // selected tab, but only if the top bar still counts as focused.
    LaunchedEffect(isMenuOpen) {
        if (!isMenuOpen && restoreTopBarOnMenuClose.value) {
            restoreTopBarOnMenuClose.value = false
            if (isTopBarFocused.value) {
                focusSelectedTab()
            }
        }
    }

    // Runs once each time the screen enters composition, and is given the repository, prefs and
    // the id set state.
    LaunchedEffect(Unit) {
        SeriesHubFavouritesLoad(prefs, favouritesRepository, favouriteSeriesIds).execute()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown || event.key != Key.Back || isMenuOpen) {
                    return@onPreviewKeyEvent false
                }
                lastBackPressAt.longValue = System.currentTimeMillis()
                // From the TvSeries content, the first Back moves focus up to the selected tab,
                // and a second Back from the top bar opens the menu. On other filters with the top
                // bar unfocused it returns false, which leaves the event to the BackHandler that
                // switches back to TvSeries.
                if (!isTopBarFocused.value && selectedFilter.value == SeriesFilter.TvSeries) {
                    isTopBarFocused.value = true
                    focusSelectedTab()
                    true
                } else if (isTopBarFocused.value) {
                    onLeftEdgeToMenu()
                    true
                } else {
                    false
                }
            }
    ) {
        // Shared top bar: TvSeries hands it to SeriesContentScreen, while the other filters draw
        // it directly. Moving down from it clears the top bar flag, resets the row and column to
        // 0, re-emits any saved series index and then focuses the grid in a coroutine. Leaving by
        // the left edge marks returningFromMenu and arms the tab restore only if the menu was
        // closed.
        val topControls: @Composable () -> Unit = {
            SeriesTabsSearchBar(
                selectedFilter = selectedFilter.value,
                tabFocusRequesters = tabFocusRequesters,
                searchFocusRequester = searchFocusRequester,
                requestFocusRequester = requestButtonFocusRequester,
                onFilterSelected = { filter ->
                    selectedFilter.value = filter
                    lastTopBarFocusIndex.value = filter.ordinal
                },
                onSearchClick = onOpenSearch,
                onRequestContentClick = onOpenContentRequest,
                onRequestNavigateUp = { focusSelectedTab() },
                onTabsLeftEdge = {
                    returningFromMenu.value = true
                    restoreTopBarOnMenuClose.value = !isMenuOpen
                    onLeftEdgeToMenu()
                },
                onSearchNavigateUp = { focusSelectedTab() },
                onNavigateDown = {
                    isTopBarFocused.value = false
                    lastFocusedRow.value = 0
                    lastFocusedColumn.value = 0
                    seriesFocusRequestIndex.value?.let { restoreSeriesFocus(it) }
                    scope.launch { seriesGridFocusRequester.requestFocus() }
                },
                onFocusChanged = { focused -> isTopBarFocused.value = focused },
                modifier = Modifier
            )
        }

        Box(modifier = Modifier.fillMaxSize()) {
            if (selectedFilter.value == SeriesFilter.TvSeries) {
                // Clears the grid restorer when this branch leaves composition, for example on a
                // filter switch, so a later restore cannot target a grid that no longer exists.
                DisposableEffect(Unit) {
                    onDispose { seriesFocusRestorer.value = null }
                }
                // Obtained only while the TvSeries filter is shown.
                val viewModel: SeriesHubViewModel = koinViewModel()
                // The long-click adapter forwards the series id with 0 and drops the second
                // argument it receives.
                SeriesContentScreen(
                    viewModel,
                    { series -> onSeriesClick(series.id) },
                    { series, _ -> onSeriesLongClick?.invoke(series, 0) },
                    {
                        // Flags the return so that, when the menu closes, focus goes back to the
                        // grid rather than the tab.
                        returningFromMenu.value = true
                        onLeftEdgeToMenu()
                    },
                    { focusSelectedTab() },
                    { },
                    { lastTopBarFocusIndex.value = 0 },
                    contentFocusRequester,
                    seriesGridFocusRequester,
                    isMenuOpen,
                    contentResetKey.intValue,
                    topControls
                )
            } else {
                // The other filters get the poster ambient setter through the composition local,
                // so posters shown under it can recolour this background.
                CompositionLocalProvider(LocalPosterAmbient provides posterAmbientSetter) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(animatedTvShowsAmbientColor.value)
                    ) {
                        topControls()
                    }
                }
            }
        }
    }

    LaunchedEffect(Unit) {
        // Registers a restorer with the host once. It applies the same rule as the
        // restoreFocusSignal effect: the grid is used only when returning from the menu on
        // TvSeries with the top bar unfocused, otherwise the selected tab.
        onRegisterFocusRestorer?.invoke {
            scope.launch {
                if (returningFromMenu.value && selectedFilter.value == SeriesFilter.TvSeries && !isTopBarFocused.value) {
                    returningFromMenu.value = false
                    seriesFocusRestorer.value?.invoke() ?: focusSelectedTab()
                } else {
                    returningFromMenu.value = false
                    focusSelectedTab()
                }
            }
        }
    }

    LaunchedEffect(restoreFocusSignal) {
        if (restoreFocusSignal > 0) {
            // For example, after a left-edge exit from the grid, returningFromMenu is true and the
            // top bar is unfocused, so the grid restorer runs. After an exit from the tabs the top
            // bar flag is true, so the tab is focused. The flag is cleared in both branches, so
            // each return consumes it only once.
            if (returningFromMenu.value && selectedFilter.value == SeriesFilter.TvSeries && !isTopBarFocused.value) {
                returningFromMenu.value = false
                seriesFocusRestorer.value?.invoke() ?: focusSelectedTab()
            } else {
                returningFromMenu.value = false
                focusSelectedTab()
            }
        }
    }

    LaunchedEffect(requestButtonFocusSignal) {
        if (requestButtonFocusSignal > 0) {
            // Each new positive signal moves focus to the request button in the top bar.
            requestButtonFocusRequester.requestFocus()
        }
    }

    val pendingAction = pendingFavouriteAction.value
    if (pendingAction != null) {
        // A series that is already a favourite produces a remove prompt, and any other series
        // produces an add prompt.
        val isRemoving = pendingAction.isFavourite
        val title = if (isRemoving) "Remove from favourite?" else "Add to favourite?"
        var seriesName = pendingAction.series.title.trim()
        // A title that is blank after trimming falls back to a fixed label, so the dialog never
        // shows an empty name.
        if (seriesName.isBlank()) {
            seriesName = "Selected series"
        }
        val confirmText = if (isRemoving) "Remove" else "Add"
        ConfirmActionDialog(
            title,
            seriesName,
            "Cancel",
            confirmText,
            onDismiss = {
                pendingFavouriteAction.value = null
                seriesFocusRequestIndex.value?.let { restoreSeriesFocus(it) }
            },
            onConfirm = {
                pendingFavouriteAction.value = null
                scope.launch {
                    // Confirming writes the opposite of the current state and then replaces the
                    // whole id set with what the repository returns. Grid focus is re-requested
                    // right after the coroutine is launched, without waiting for the write to
                    // finish.
                    favouriteSeriesIds.value = favouritesRepository.setSeriesFavourite(
                        context,
                        prefs,
                        pendingAction.series,
                        !pendingAction.isFavourite
                    )
                }
                seriesFocusRequestIndex.value?.let { restoreSeriesFocus(it) }
            },
            onCancel = {
                pendingFavouriteAction.value = null
                seriesFocusRequestIndex.value?.let { restoreSeriesFocus(it) }
            }
        )
    }

    // Enabled only while the top bar holds focus and the menu is closed. It clears the top bar
    // flag before opening the menu.
    BackHandler(isTopBarFocused.value && !isMenuOpen) {
        lastBackPressAt.longValue = System.currentTimeMillis()
        if (!isMenuOpen) {
            isTopBarFocused.value = false
            onLeftEdgeToMenu()
        }
    }

    // Back button from specific series views to Series category
    BackHandler(!topBarHasFocus && !isMenuOpen && selectedFilter.value != SeriesFilter.TvSeries) {
        lastBackPressAt.longValue = System.currentTimeMillis()
        // Switching back also reruns the filter effect, which clears the saved positions because
        // the previous filter differs.
        selectedFilter.value = SeriesFilter.TvSeries
        focusSelectedTab()
    }

    // The reset refocuses the tab in two ways. The pending flag covers a filter that actually
    // changes, when the filter effect runs after this one. The direct focusSelectedTab call covers
    // a filter that was already TvSeries, because then the filter effect does not rerun.
    LaunchedEffect(resetSignal) {
        if (resetSignal > 0) {
            filterRestorePending.value = true
            selectedFilter.value = SeriesFilter.TvSeries
            lastTopBarFocusIndex.value = 0
            lastFocusedRow.value = 0
            lastFocusedColumn.value = 0
            recentScrollIndex.value = 0
            recentScrollOffset.value = 0
            contentResetKey.intValue = contentResetKey.intValue + 1
            focusSelectedTab()
        }
    }

    LaunchedEffect(selectedFilter.value) {
        val current = selectedFilter.value.name
        val previous = previousFilter.value
        // Positions are cleared only on a real change between two recorded filters. For example,
        // Favourites to TvSeries zeroes all eight scroll and focus values, while the very first
        // run, with a null previous filter, clears nothing.
        if (previous != null && previous != current) {
            tvSeriesScrollIndex.value = 0
            tvSeriesScrollOffset.value = 0
            favouritesScrollIndex.value = 0
            favouritesScrollOffset.value = 0
            lastFocusedRow.value = 0
            recentScrollIndex.value = 0
            lastFocusedColumn.value = 0
            recentScrollOffset.value = 0
        }
        previousFilter.value = current
        if (filterRestorePending.value) {
            filterRestorePending.value = false
            focusSelectedTab()
        }
    }
}

/**
 * A pill-shaped Request button. When focused, it turns white with black text and a
 * primary-coloured border. Left and right lead to explicit focus targets, and Up and Down are
 * consumed and passed to the caller instead of moving focus by geometry.
 */
@Composable
fun SeriesRequestContentButton(
    onClick: () -> Unit,
    leftFocusRequester: FocusRequester,
    rightFocusRequester: FocusRequester,
    onNavigateUp: () -> Unit,
    onNavigateDown: () -> Unit,
    modifier: Modifier
) {
    val isFocused = remember { mutableStateOf(false) }
    // Focused and pressed scales of 1f keep the button at its resting size, so the border marks
    // focus without resizing the pill.
    val scale = ButtonDefaults.scale(focusedScale = 1f, pressedScale = 1f)
    val shape = ButtonDefaults.shape(
        shape = RoundedCornerShape(999.dp),
        focusedShape = RoundedCornerShape(999.dp),
        pressedShape = RoundedCornerShape(999.dp)
    )
    val colors = ButtonDefaults.colors(
        containerColor = Color(0x4A0F151F),
        focusedContainerColor = Color.White
    )

    Button(
        onClick = onClick,
        modifier = modifier
            .height(38.dp)
            .focusSound()
            .focusProperties {
                left = leftFocusRequester
                right = rightFocusRequester
            }
            .onFocusChanged { isFocused.value = it.isFocused }
            .onPreviewKeyEvent { keyEvent ->
                if (keyEvent.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Only Up and Down are intercepted. Left and Right fall through to the
                // focusProperties targets set above.
                when (keyEvent.key) {
                    Key.DirectionUp -> {
                        onNavigateUp()
                        true
                    }
                    Key.DirectionDown -> {
                        onNavigateDown()
                        true
                    }
                    else -> false
                }
            }
            .border(
                width = if (isFocused.value) FocusBorderWidth else 0.dp,
                color = if (isFocused.value) AStreamPrimary else Color.Transparent,
                shape = RoundedCornerShape(999.dp)
            ),
        scale = scale,
        shape = shape,
        colors = colors
    ) {
        Text(
            text = "Request",
            color = if (isFocused.value) Color.Black else Color.White,
            fontSize = 13.sp
        )
    }
}

/**
 * Focusing a tab also selects it, because onFocus reports the filter through onFilterSelected in a
 * coroutine. The rounded Row reports whether any of its children holds focus. The search button
 * sits outside that Row, so focus on it reports false through onFocusChanged.
 */
@Composable
fun SeriesTabsSearchBar(
    selectedFilter: SeriesFilter,
    tabFocusRequesters: List<FocusRequester>,
    searchFocusRequester: FocusRequester,
    requestFocusRequester: FocusRequester,
    onFilterSelected: (SeriesFilter) -> Unit,
    onSearchClick: () -> Unit,
    onRequestContentClick: () -> Unit,
    onRequestNavigateUp: () -> Unit,
    onTabsLeftEdge: () -> Unit,
    onSearchNavigateUp: () -> Unit,
    onNavigateDown: () -> Unit,
    onFocusChanged: (Boolean) -> Unit,
    modifier: Modifier
) {
    // Tabs follow enum declaration order, which makes each filter's ordinal its tab index.
    val filters = SeriesFilter.entries.toList()
    val hasFocus = remember { mutableStateOf(false) }
    val focusedFilter = rememberSaveable { mutableStateOf(selectedFilter) }
    val scope = rememberCoroutineScope()

    Box(modifier = modifier) {
        Row(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .clip(RoundedCornerShape(999.dp))
                .background(Color(0x66161E28))
                .border(1.dp, Color.White.copy(alpha = 0.16f), RoundedCornerShape(999.dp))
                .padding(horizontal = 10.dp, vertical = 4.dp)
                .onFocusChanged {
                    // The flag is updated both locally, for text colouring, and for the parent,
                    // which uses it for its Back and restore decisions.
                    hasFocus.value = it.hasFocus
                    onFocusChanged(it.hasFocus)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            TabRow(selectedTabIndex = selectedFilter.ordinal, modifier = Modifier) {
                filters.forEachIndexed { index, filter ->
                    Tab(
                        selected = filter == selectedFilter,
                        onFocus = {
                            focusedFilter.value = filter
                            scope.launch { onFilterSelected(filter) }
                        },
                        modifier = Modifier
                            .focusRequester(tabFocusRequesters[index])
                            .focusProperties {
                                // Only the last tab routes Right to the request button. The other
                                // tabs keep their default horizontal moves.
                                if (index == filters.lastIndex) right = requestFocusRequester
                            }
                            .onPreviewKeyEvent { keyEvent ->
                                if (keyEvent.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                                when {
                                    // Left on the first tab leaves the bar for the menu, while
                                    // Down on any tab moves into the content. Other keys are left
                                    // to the tab row.
                                    keyEvent.key == Key.DirectionLeft && index == 0 -> {
                                        onTabsLeftEdge()
                                        true
                                    }
                                    keyEvent.key == Key.DirectionDown -> {
                                        onNavigateDown()
                                        true
                                    }
                                    else -> false
                                }
                            }
                    ) {
                        Text(
                            text = filter.name,
                            color = if (hasFocus.value || filter == selectedFilter) Color.White
                            else Color.White.copy(alpha = 0.80f),
                            fontSize = 13.sp,
                            modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp)
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.width(6.dp))
            // The request button sits between the last tab on its left and the search button on
            // its right.
            SeriesRequestContentButton(
                onClick = onRequestContentClick,
                leftFocusRequester = tabFocusRequesters.last(),
                rightFocusRequester = searchFocusRequester,
                onNavigateUp = onRequestNavigateUp,
                onNavigateDown = onNavigateDown,
                modifier = Modifier.focusRequester(requestFocusRequester)
            )
        }
        // Aligned to the top end of the outer Box, outside the pill. Its third argument moves
        // focus to the request button.
        TvSearchButton(
            searchFocusRequester,
            onSearchClick,
            { requestFocusRequester.requestFocus() },
            onNavigateDown,
            Modifier
                .align(Alignment.TopEnd)
                .padding(end = 4.dp)
        )
    }
}

/**
 * Adds or removes [series] as a favourite of the signed-in user, toasts the result and returns the
 * user's series favourite ids as read back afterwards; nothing changes without a login or an id.
 */
private suspend fun FavouritesRepository.setSeriesFavourite(context: Context, prefs: AppPrefs, series: MovieDto, favourite: Boolean): Set<String> {
    // Missing credentials give an empty username, which skips the write but still leads to the
    // read-back below.
    val username = prefs.authCredentialsFlow.first()?.username?.trim().orEmpty()
    val id = series.id.trim()
    if (username.isNotBlank() && id.isNotBlank()) {
        // Any exception from the add or remove call becomes a failed result carrying its message,
        // so the toast always has a message to show.
        val result = runCatching {
            if (favourite) {
                // The stored item key is "series:" followed by the trimmed id. The cover is the
                // first non-null of thumbnail, cover and stills.
                addFavourite(username, FavouriteType.SERIES, id, series.title, "series:$id", coverImage = series.thumbnail ?: series.cover ?: series.stills)
            } else {
                removeFavourite(username, FavouriteType.SERIES, id)
            }
        }.getOrElse { FavouriteActionResult(false, it.message ?: "Favourite update failed") }
        Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
    }
    // The id set is read back whether or not a write happened. A failed read yields an empty set,
    // which then replaces the caller's current ids.
    return runCatching { getFavourites(username, FavouriteType.SERIES).map { it.itemId }.toSet() }.getOrDefault(emptySet())
}
