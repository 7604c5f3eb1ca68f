/*
 * Hosts the top-level TV navigation shell: a modal navigation drawer holding the side rail,
 * wrapped around the section content. Navigation is signalled through integer tick states. Rail
 * selections, request parameters and a settings flow feed handleNavigationSelection or similar
 * effects, which update the selected and last content menu items, bump the tick the target screen
 * watches and close the drawer. A back press while the rail is active marks a dialog as shown
 * through exitDialogFocusKey. Dismissing it either reopens the drawer or restores focus through
 * restoreFocusKey once the drawer is closed. Connectivity is watched through a default-network
 * callback, and the window is kept awake while the shell is composed.
 */
@file:JvmName("MainShellKt")

package com.renlevel.ui.navigation

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.SystemClock
import android.util.Log
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.tv.material3.DrawerState
import androidx.tv.material3.DrawerValue
import androidx.tv.material3.ModalNavigationDrawer
import androidx.tv.material3.NavigationDrawerItem
import androidx.tv.material3.Text
import androidx.tv.material3.rememberDrawerState
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupEpisode
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.data.einthusan.EinthusanLanguage
import com.renlevel.data.einthusan.EinthusanMovie
import com.renlevel.data.favourites.FavouriteItem
import com.renlevel.data.ondemand.OnDemandMovieItem
import com.renlevel.data.opensubtitles.OpenSubtitlesNavigationActions
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.HomeMenuItem
import com.renlevel.ui.screens.home.SideRailMenu
import com.renlevel.viewModels.DayPassStatusViewModel
import com.renlevel.viewModels.HomeViewModel
import com.renlevel.viewModels.SearchKind
import com.renlevel.viewModels.UpdateViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Opens the drawer and marks focusedMenuItem as selected, all inside one coroutine on scope, so
 * the writes happen when that coroutine runs rather than at call time. isDrawerOpen is set last,
 * after the selection has already been updated.
 */
internal fun openDrawerAndFocus(
    scope: CoroutineScope,
    drawerState: DrawerState,
    isDrawerOpen: MutableState<Boolean>,
    selectedMenuItem: MutableState<HomeMenuItem?>,
    focusedMenuItem: HomeMenuItem,
) {
    scope.launch {
        drawerState.setValue(DrawerValue.Open)
        selectedMenuItem.value = focusedMenuItem
        isDrawerOpen.value = true
    }
}

/**
 * Walks the ContextWrapper chain through baseContext until it reaches an Activity. Returns null
 * once it reaches a context that is not a wrapper, or when context itself is not a wrapper.
 */
internal fun findActivity(context: Context): Activity? {
    var current = context
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}

/**
 * True only when there is an active network whose capabilities report both INTERNET and VALIDATED.
 * VALIDATED means the system has confirmed that the network actually reaches the internet, so a
 * network that is connected but has no confirmed upstream counts as offline. No active network, or
 * no capability record, gives false.
 */
internal fun hasInternetConnection(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val network = connectivityManager.activeNetwork ?: return false
    val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
}

@Composable
fun rememberConnectivityState(): State<Boolean> {
    val context = LocalContext.current
    // The initial value is computed synchronously, so the first frame already reflects the current
    // network. The context is the key, so a new context tears down the producer and registers
    // again.
    return produceState(initialValue = hasInternetConnection(context), context) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Each callback ignores its arguments and re-runs the full check against the current
        // active network. The state therefore tracks the default network as a whole, not the
        // network named in the event.
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) { value = hasInternetConnection(context) }
            override fun onLost(network: Network) { value = hasInternetConnection(context) }
            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) { value = hasInternetConnection(context) }
        }
        connectivityManager.registerDefaultNetworkCallback(callback)
        // Re-checked after registering, to catch a change that happened between the initial value
        // and the registration.
        value = hasInternetConnection(context)
        // The callback is unregistered when the composable leaves composition or the context
        // changes, so it does not outlive the state it writes.
        awaitDispose { connectivityManager.unregisterNetworkCallback(callback) }
    }
}

/**
 * A full-screen empty box in a fixed background colour, with no content.
 */
@Composable
fun ComingSoonScreen() = Box(Modifier.fillMaxSize().background(Color(0xFF1E2329)), Alignment.Center) {}

@Composable
fun NetworkBanner(text: String, backgroundColor: Color, modifier: Modifier) {
    // Takes 34% of the width that the caller's modifier leaves. Placement comes entirely from that
    // modifier.
    Box(
        modifier = modifier
            .fillMaxWidth(0.34f)
            .background(backgroundColor, RoundedCornerShape(10.dp))
            .padding(horizontal = 16.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, color = Color.White)
    }
}

/**
 * Requests the close in a coroutine on scope and returns at once. Code that reads
 * drawerState.currentValue straight after the call can still see the old value.
 */
internal fun closeDrawer(scope: CoroutineScope, drawerState: DrawerState) {
    scope.launch { drawerState.setValue(DrawerValue.Closed) }
}

/**
 * Hides the dialog by clearing exitDialogFocusKey, then chooses one of two restores. If the drawer
 * was open when the dialog appeared, the drawer is reopened and drawerRestorePending marks that
 * reopen as in flight, and content focus is left alone. Otherwise the last focused key is copied
 * into restoreFocusKey, which MainShell's focus effect consumes once the drawer is closed.
 */
internal fun dismissExitDialogAndRestore(
    scope: CoroutineScope,
    exitDialogFocusKey: MutableState<String?>,
    reopenDrawerAfterDialog: MutableState<Boolean>,
    drawerRestorePending: MutableState<Boolean>,
    drawerState: DrawerState,
    lastFocusKey: MutableState<String?>,
    restoreFocusKey: MutableState<String?>,
) {
    exitDialogFocusKey.value = null
    if (reopenDrawerAfterDialog.value) {
        drawerRestorePending.value = true
        scope.launch { drawerState.setValue(DrawerValue.Open) }
        reopenDrawerAfterDialog.value = false
        return
    }
    restoreFocusKey.value = lastFocusKey.value
}

/**
 * Single entry point for moving to a menu item, used by rail selections and by both settings
 * requests. It records where to return to, updates the selection, bumps the tick the target screen
 * watches and closes the drawer.
 */
internal fun handleNavigationSelection(
    scope: CoroutineScope,
    drawerRestorePending: MutableState<Boolean>,
    selectedMenuItem: MutableState<HomeMenuItem>,
    lastContentMenuItem: MutableState<HomeMenuItem>,
    homeReselectTick: MutableState<Int>,
    homeOpenTick: MutableState<Int>,
    moviesReselectTick: MutableState<Int>,
    moviesOpenTick: MutableState<Int>,
    sectionFiveOpenTick: MutableState<Int>,
    searchKind: MutableState<SearchKind>,
    searchOpenTick: MutableState<Int>,
    seriesContentRestore: MutableState<(() -> Unit)?>,
    seriesOpenTick: MutableState<Int>,
    sectionThreeOpenTick: MutableState<Int>,
    sectionEightOpenTick: MutableState<Int>,
    sectionNineOpenTick: MutableState<Int>,
    settingsEntryTick: MutableState<Int>,
    settingsOpenTick: MutableState<Int>,
    drawerState: DrawerState,
    contentFocusRestore: MutableState<(() -> Unit)?>,
    item: HomeMenuItem,
    kind: SearchKind?,
) {
    // A new selection cancels any drawer reopen still pending from a dismissed dialog.
    drawerRestorePending.value = false
    // Captured before the selection is overwritten, so the branches can tell re-selecting the
    // current item apart from arriving at it.
    val previousItem = selectedMenuItem.value
    // Settings, Search and Profile are never stored as the item to return to. When entering one of
    // them, the current item is stored instead, unless it is Settings or Profile. For example,
    // choosing Settings from Movies stores Movies, and then choosing Search from Settings keeps
    // Movies. Choosing Settings from Search stores Search itself.
    if (item != HomeMenuItem.Settings && item != HomeMenuItem.Search && item != HomeMenuItem.Profile) {
        lastContentMenuItem.value = item
    } else if (selectedMenuItem.value != HomeMenuItem.Settings && selectedMenuItem.value != HomeMenuItem.Profile) {
        lastContentMenuItem.value = selectedMenuItem.value
    }
    selectedMenuItem.value = item
    // Branches follow the declaration order of HomeMenuItem.
    when (item.ordinal) {
        // Re-selecting the current item bumps the reselect tick; arriving from elsewhere bumps the
        // open tick. This lets the screen tell a reset from a fresh entry.
        1 -> {
            if (previousItem == HomeMenuItem.Home) {
                homeReselectTick.value += 1
            } else {
                homeOpenTick.value += 1
            }
        }
        2 -> {
            if (previousItem == HomeMenuItem.Movies) {
                moviesReselectTick.value += 1
            } else {
                moviesOpenTick.value += 1
            }
        }
        3 -> sectionThreeOpenTick.value += 1
        4 -> {
            // Every call in this file passes a null kind, so search opened from here always uses
            // SearchKind.Movies.
            searchKind.value = kind ?: SearchKind.Movies
            searchOpenTick.value += 1
        }
        5 -> sectionFiveOpenTick.value += 1
        6 -> {
            // Re-selecting calls the content's restore callback directly instead of bumping a
            // tick. When no callback is set, nothing happens.
            if (previousItem == HomeMenuItem.Series) {
                Log.d("MoviesNav", "Series selected while already active -> immediate content restore")
                seriesContentRestore.value?.invoke()
            } else {
                seriesOpenTick.value += 1
            }
        }
        8 -> sectionEightOpenTick.value += 1
        9 -> sectionNineOpenTick.value += 1
        10 -> {
            // settingsEntryTick counts only arrivals from another item. settingsOpenTick bumps on
            // every selection, including a re-selection.
            if (previousItem != HomeMenuItem.Settings) {
                settingsEntryTick.value += 1
            }
            settingsOpenTick.value += 1
        }
    }
    // Runs for every item. This includes ordinals with no branch above (0, 7 and anything above
    // 10), which bump no tick at all.
    closeDrawer(scope, drawerState)
    // Only a switch to Home or Movies from a different item triggers the content focus callback.
    // It is launched on scope, so it is queued behind the close request.
    if ((item == HomeMenuItem.Home || item == HomeMenuItem.Movies) && previousItem != item) {
        scope.launch { contentFocusRestore.value?.invoke() }
    }
}

/**
 * Called as each rail entry gains focus. Setting restoreFocusKey as well as lastFocusKey arms
 * MainShell's focus effect. That effect fires once the drawer is closed and no dialog is showing,
 * then clears restoreFocusKey.
 */
internal fun storeMenuItemKey(lastFocusKey: MutableState<String?>, restoreFocusKey: MutableState<String?>, item: HomeMenuItem) {
    lastFocusKey.value = item.name
    restoreFocusKey.value = item.name
}

/**
 * Returns to the last content item and closes the drawer, bumping that item's tick. Ordinals
 * without a tick, such as 4, 10 or any unlisted value, invoke contentFocusRestore instead. For
 * example, a last item with ordinal 4 leaves every tick unchanged and only re-runs the focus
 * callback, if one is set. Unlike handleNavigationSelection, ordinal 7 has a tick here.
 */
internal fun restoreContentAndCloseDrawer(
    lastContentMenuItem: MutableState<HomeMenuItem>,
    selectedMenuItem: MutableState<HomeMenuItem>,
    scope: CoroutineScope,
    drawerState: DrawerState,
    homeTick: MutableState<Int>,
    moviesTick: MutableState<Int>,
    sectionThreeTick: MutableState<Int>,
    sectionSevenTick: MutableState<Int>,
    sectionFiveTick: MutableState<Int>,
    seriesTick: MutableState<Int>,
    sectionEightTick: MutableState<Int>,
    sectionNineTick: MutableState<Int>,
    contentFocusRestore: MutableState<(() -> Unit)?>,
) {
    // The profile page is never restored; fall back to home instead.
    val target = if (lastContentMenuItem.value != HomeMenuItem.Profile) lastContentMenuItem.value else HomeMenuItem.Home
    selectedMenuItem.value = target
    closeDrawer(scope, drawerState)
    when (target.ordinal) {
        1 -> homeTick.value += 1
        2 -> moviesTick.value += 1
        3 -> sectionThreeTick.value += 1
        5 -> sectionFiveTick.value += 1
        6 -> seriesTick.value += 1
        7 -> sectionSevenTick.value += 1
        8 -> sectionEightTick.value += 1
        9 -> sectionNineTick.value += 1
        else -> contentFocusRestore.value?.invoke()
    }
}

/**
 * Owns all shell state and wires it into the drawer and into MainShellContent. The Int request
 * parameters act as events: each distinct non-zero value runs its effect once, and 0 means no
 * request.
 */
@Composable
fun MainShell(
    updateViewModel: UpdateViewModel,
    onMovieClick: (String) -> Unit,
    onOpenDownloads: () -> Unit,
    onContinueWatchClick: (ContinueWatchItem) -> Unit,
    onSeeAllContinueWatch: (() -> Unit)?,
    onOnDemandItemClick: (OnDemandMovieItem) -> Unit,
    onCatchupFavouriteClick: (FavouriteItem) -> Unit,
    onSeriesClick: (String) -> Unit,
    onOpenContentRequest: () -> Unit,
    onActorClick: (String) -> Unit,
    onSeeAllActors: (String) -> Unit,
    onOpenStars: (String) -> Unit,
    onOpenMoviesGrid: (String, String) -> Unit,
    onOpenEinthusanGrid: (String, EinthusanLanguage, Int, String) -> Unit,
    onEinthusanMovieClick: (EinthusanMovie) -> Unit,
    onCatchupPlay: (CatchupChannel, CatchupEpisode, CatchupLanguage) -> Unit,
    onTelevisionPlay: (TelevisionChannel) -> Unit,
    onChannelPrograms: (CatchupChannel, CatchupLanguage) -> Unit,
    onPopularCatchupChannel: (CatchupChannel, CatchupLanguage) -> Unit,
    onPopularCatchupProgram: (CatchupEpisode) -> Unit,
    onPlayUrl: (String, String, String?) -> Unit,
    onPopularCatchupEpisodes: (String, String, String?) -> Unit,
    onOpenSubscription: () -> Unit,
    onBackPressed: (() -> Unit)?,
    onExitSearch: (() -> Unit)?,
    focusRestoreTick: Int,
    homeNavigationRequest: Int,
    homeRefreshRequest: Int,
    moviesNavigationRequest: Int,
    seriesNavigationRequest: Int,
    seriesRestoreRequest: Int,
    profileNavigationRequest: Int,
    settingsNavigationRequest: Int,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Both view models are resolved through Koin for the current ViewModelStoreOwner.
    val homeViewModel = koinViewModel<HomeViewModel>()
    val dayPassStatusViewModel = koinViewModel<DayPassStatusViewModel>()
    dayPassStatusViewModel.uiState.collectAsState()
    val appPrefs = koinInject<AppPrefs>()
    val openSubtitlesNavigationActions = koinInject<OpenSubtitlesNavigationActions>()
    // Each new value from this flow reopens Settings through the effect further down.
    val openSettingsTick = openSubtitlesNavigationActions.openSettingsTick.collectAsState()

    // Navigation position and every counter are held with rememberSaveable, so they survive
    // activity recreation. Callbacks, focus requesters and transient flags use plain remember and
    // reset, since lambdas and FocusRequester cannot go into saved state.
    val selectedMenuItem = rememberSaveable { mutableStateOf(HomeMenuItem.Home) }
    val searchKind = rememberSaveable { mutableStateOf(SearchKind.Movies) }
    val lastContentMenuItem = rememberSaveable { mutableStateOf(HomeMenuItem.Home) }
    val homeReselectTick = rememberSaveable { mutableStateOf(0) }
    val moviesResetTick = rememberSaveable { mutableStateOf(0) }
    val seriesResetTick = rememberSaveable { mutableStateOf(0) }
    val homeOpenTick = rememberSaveable { mutableStateOf(0) }
    val moviesOpenTick = rememberSaveable { mutableStateOf(0) }
    val searchResetTick = rememberSaveable { mutableStateOf(0) }
    val downloadsOpenTick = rememberSaveable { mutableStateOf(0) }
    val isHomeContentVisible = remember { mutableStateOf(true) }
    val isMoviesContentVisible = remember { mutableStateOf(true) }
    val resumeTick = rememberSaveable { mutableStateOf(0) }
    val profileOpenTick = rememberSaveable { mutableStateOf(0) }
    val profileResetTick = rememberSaveable { mutableStateOf(0) }
    val continueWatchResetTick = rememberSaveable { mutableStateOf(0) }
    val isDrawerFocusPending = remember { mutableStateOf(false) }
    val actorsOpenTick = rememberSaveable { mutableStateOf(0) }
    val starsOpenTick = rememberSaveable { mutableStateOf(0) }
    val sectionEightOpenTick = rememberSaveable { mutableStateOf(0) }
    val sectionFiveOpenTick = rememberSaveable { mutableStateOf(0) }
    // Holder passed to MainShellContent. It stays null until a callback is stored in it, and each
    // invoke site tolerates null.
    val seriesContentRestore = remember { mutableStateOf<(() -> Unit)?>(null) }
    val contentFocusRestore = remember { mutableStateOf<(() -> Unit)?>(null) }
    val seriesOpenTick = rememberSaveable { mutableStateOf(0) }
    val sectionThreeOpenTick = rememberSaveable { mutableStateOf(0) }
    val homeResumeTick = rememberSaveable { mutableStateOf(0) }
    val sectionResumeTick = rememberSaveable { mutableStateOf(0) }
    val moviesReselectTick = rememberSaveable { mutableStateOf(0) }
    val moviesResumeTick = rememberSaveable { mutableStateOf(0) }
    val seriesFocusTick = rememberSaveable { mutableStateOf(0) }
    val searchOpenTick = rememberSaveable { mutableStateOf(0) }
    val settingsOpenTick = rememberSaveable { mutableStateOf(0) }
    val settingsFocusTick = rememberSaveable { mutableStateOf(0) }
    // The last openSettingsTick and settingsNavigationRequest values acted on. Because they are
    // saved, re-entering composition after recreation does not reopen Settings for a value already
    // handled.
    val lastHandledSettingsTick = rememberSaveable { mutableStateOf(0) }
    val lastHandledSettingsRequest = rememberSaveable { mutableStateOf(0) }
    val settingsEntryTick = rememberSaveable { mutableStateOf(0) }
    val sectionNineOpenTick = rememberSaveable { mutableStateOf(0) }
    // Entry to focus when the drawer next opens. When it is null, the selected item is used
    // instead.
    val drawerFocusedItem = remember { mutableStateOf<HomeMenuItem?>(null) }
    val drawerProgress = remember { mutableStateOf(0f) }
    val isContentFocused = remember { mutableStateOf(false) }
    val contentFocusRequester = remember { FocusRequester() }
    val pendingFocusRequester = remember { mutableStateOf<FocusRequester?>(null) }
    val shellScope = rememberCoroutineScope()
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val isConnected = rememberConnectivityState()
    // Saved so that a loss seen before recreation still produces the restored notice afterwards.
    val hadConnectionLoss = rememberSaveable { mutableStateOf(false) }
    val showNetworkRestored = remember { mutableStateOf(false) }
    val exitDialogFocusKey = rememberSaveable { mutableStateOf<String?>(null) }
    val lastFocusKey = rememberSaveable { mutableStateOf<String?>(null) }
    val restoreFocusKey = rememberSaveable { mutableStateOf<String?>(null) }
    val drawerRestorePending = rememberSaveable { mutableStateOf(false) }
    val reopenDrawerAfterDialog = rememberSaveable { mutableStateOf(false) }
    val restoreContentAfterDialog = rememberSaveable { mutableStateOf(false) }
    val lastBackHandledAt = remember { mutableLongStateOf(0L) }
    // Null when no Activity is found in the context chain. The window flag calls below are then
    // skipped through the safe calls.
    val activity = findActivity(LocalContext.current)
    val focusManager = LocalFocusManager.current
    val catchupLanguageName = rememberSaveable { mutableStateOf<String?>(null) }
    val catchupSection = rememberSaveable { mutableStateOf(CatchupSection.Channels) }
    val trailerUrl = remember { mutableStateOf<String?>(null) }
    val trailerPosition = remember { mutableStateOf(0f) }
    val isFullscreenPlayback = remember { mutableStateOf(false) }
    // Set by the rail once composed; scrolls to an entry and focuses it.
    val menuFocusHandler = remember { mutableStateOf<((HomeMenuItem) -> Unit)?>(null) }

    // Reapplied after every successful recomposition while the shell is composed.
    SideEffect { activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
    // Clears the flag when the shell leaves composition or the activity changes.
    DisposableEffect(activity) {
        onDispose { activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
    }
    // The selection is a key, so the observer is removed and added again on every selection
    // change. LifecycleRegistry replays events up to the current state on addObserver.
    // Re-registering while resumed therefore delivers ON_RESUME again and bumps the ticks below.
    DisposableEffect(lifecycleOwner, selectedMenuItem.value) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                resumeTick.value += 1
                // Resume is routed per section. Home and Movies have their own resume ticks,
                // Series reuses its open tick, and every other item shares sectionResumeTick.
                when (selectedMenuItem.value) {
                    HomeMenuItem.Home -> homeResumeTick.value += 1
                    HomeMenuItem.Movies -> moviesResumeTick.value += 1
                    HomeMenuItem.Series -> seriesOpenTick.value += 1
                    else -> sectionResumeTick.value += 1
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // A request value of 0 is ignored, and a caller triggers navigation by passing a new value.
    // LaunchedEffect restarts only when its key changes, so passing the same value twice acts only
    // once.
    LaunchedEffect(homeNavigationRequest) {
        if (homeNavigationRequest == 0) return@LaunchedEffect
        // Reads the selection before overwriting it, to choose between the reselect tick and the
        // open tick.
        if (selectedMenuItem.value == HomeMenuItem.Home) homeReselectTick.value += 1 else homeOpenTick.value += 1
        selectedMenuItem.value = HomeMenuItem.Home
        lastContentMenuItem.value = HomeMenuItem.Home
        closeDrawer(shellScope, drawerState)
    }
    // Forces Home and a reselect tick. Unlike the request above, it does not update
    // lastContentMenuItem or close the drawer.
    LaunchedEffect(homeRefreshRequest) {
        if (homeRefreshRequest == 0) return@LaunchedEffect
        selectedMenuItem.value = HomeMenuItem.Home
        homeReselectTick.value += 1
    }
    LaunchedEffect(moviesNavigationRequest) {
        if (moviesNavigationRequest == 0) return@LaunchedEffect
        selectedMenuItem.value = HomeMenuItem.Movies
        moviesReselectTick.value += 1
    }
    LaunchedEffect(seriesNavigationRequest) {
        if (seriesNavigationRequest == 0) return@LaunchedEffect
        selectedMenuItem.value = HomeMenuItem.Series
        seriesOpenTick.value += 1
    }
    // Profile is selected directly, bypassing handleNavigationSelection, so lastContentMenuItem
    // and the drawer are not touched.
    LaunchedEffect(profileNavigationRequest) {
        if (profileNavigationRequest == 0) return@LaunchedEffect
        selectedMenuItem.value = HomeMenuItem.Profile
        profileOpenTick.value += 1
    }
    // If Series is already selected, its restore callback runs directly; otherwise the reset tick
    // is bumped. The focus tick is bumped in both cases.
    LaunchedEffect(seriesRestoreRequest) {
        if (seriesRestoreRequest == 0) return@LaunchedEffect
        if (selectedMenuItem.value == HomeMenuItem.Series) {
            seriesContentRestore.value?.invoke()
        } else {
            seriesResetTick.value += 1
        }
        seriesFocusTick.value += 1
    }
    // Compared with the saved last-handled tick instead of with 0. A value is skipped only when it
    // equals the one already acted on, which starts at 0.
    LaunchedEffect(openSettingsTick.value) {
        val tick = openSettingsTick.value
        if (tick == lastHandledSettingsTick.value) return@LaunchedEffect
        lastHandledSettingsTick.value = tick
        // Routed through the same path as a rail selection, so entering Settings records the last
        // content item and closes the drawer.
        handleNavigationSelection(
            shellScope, drawerRestorePending, selectedMenuItem, lastContentMenuItem, homeReselectTick, homeOpenTick,
            moviesReselectTick, moviesOpenTick, sectionFiveOpenTick, searchKind, searchOpenTick, seriesContentRestore,
            seriesOpenTick, sectionThreeOpenTick, sectionEightOpenTick, sectionNineOpenTick, settingsEntryTick,
            settingsOpenTick, drawerState, contentFocusRestore, HomeMenuItem.Settings, null,
        )
    }
    // Uses the same dedupe as above. On first composition, a request of 0 matches the initial
    // saved value and is skipped.
    LaunchedEffect(settingsNavigationRequest) {
        if (settingsNavigationRequest == lastHandledSettingsRequest.value) return@LaunchedEffect
        lastHandledSettingsRequest.value = settingsNavigationRequest
        handleNavigationSelection(
            shellScope, drawerRestorePending, selectedMenuItem, lastContentMenuItem, homeReselectTick, homeOpenTick,
            moviesReselectTick, moviesOpenTick, sectionFiveOpenTick, searchKind, searchOpenTick, seriesContentRestore,
            seriesOpenTick, sectionThreeOpenTick, sectionEightOpenTick, sectionNineOpenTick, settingsEntryTick,
            settingsOpenTick, drawerState, contentFocusRestore, HomeMenuItem.Settings, null,
        )
    }
    // On entering Settings, focus is cleared first so that the bumped focus tick can place it
    // afresh.
    LaunchedEffect(selectedMenuItem.value) {
        if (selectedMenuItem.value == HomeMenuItem.Settings) {
            focusManager.clearFocus()
            settingsFocusTick.value += 1
        }
    }

    // The rail counts as active while the drawer is open or while the rail holds focus, as
    // reported through onRailFocusChanged. Back handling therefore also applies to a collapsed
    // rail that has focus.
    val isDrawerActive = drawerState.currentValue == DrawerValue.Open || isDrawerFocusPending.value
    // Back while the dialog is showing dismisses it. Back while the rail is active shows the
    // dialog, records whether the drawer was open so that dismissal can reopen it, and closes the
    // drawer. In any other state it only records the time.
    val handleShellBack: () -> Unit = {
        lastBackHandledAt.longValue = SystemClock.uptimeMillis()
        if (exitDialogFocusKey.value != null) {
            dismissExitDialogAndRestore(
                shellScope, exitDialogFocusKey, reopenDrawerAfterDialog, drawerRestorePending, drawerState,
                lastFocusKey, restoreFocusKey,
            )
        } else if (isDrawerActive) {
            reopenDrawerAfterDialog.value = drawerState.currentValue == DrawerValue.Open
            // orEmpty keeps the key non-null, because null is what marks that no dialog is
            // showing.
            exitDialogFocusKey.value = lastFocusKey.value.orEmpty()
            closeDrawer(shellScope, drawerState)
        }
    }
    // Enabled only in the two states handleShellBack acts on, so other back presses reach handlers
    // further out.
    BackHandler(enabled = isDrawerActive || exitDialogFocusKey.value != null) { handleShellBack() }

    // Completes a focus restore once three conditions hold together: no dialog, a key waiting in
    // restoreFocusKey, and a closed drawer. Clearing restoreFocusKey afterwards makes the restore
    // run once per stored key.
    LaunchedEffect(exitDialogFocusKey.value, restoreFocusKey.value, drawerState.currentValue) {
        if (exitDialogFocusKey.value == null && restoreFocusKey.value != null && drawerState.currentValue == DrawerValue.Closed) {
            // When pendingFocusRequester is null, only the keys are updated.
            pendingFocusRequester.value?.requestFocus()
            lastFocusKey.value = restoreFocusKey.value
            restoreFocusKey.value = null
        }
    }
    // Once the drawer is open again, the reopen requested by dismissExitDialogAndRestore has taken
    // effect, so the pending flag is dropped.
    LaunchedEffect(drawerState.currentValue) {
        if (drawerState.currentValue == DrawerValue.Open && drawerRestorePending.value) {
            drawerRestorePending.value = false
        }
    }
    // Once the drawer closes with no reopen pending and no dialog showing, a stale reopen flag is
    // dropped.
    LaunchedEffect(drawerState.currentValue) {
        if (drawerState.currentValue == DrawerValue.Closed && !drawerRestorePending.value && exitDialogFocusKey.value == null) {
            reopenDrawerAfterDialog.value = false
        }
    }
    // While a dialog is showing over an open drawer, the reopen flag is forced on, so the
    // dismissal goes back to the drawer.
    LaunchedEffect(exitDialogFocusKey.value, reopenDrawerAfterDialog.value, drawerState.currentValue) {
        if (exitDialogFocusKey.value != null && drawerState.currentValue == DrawerValue.Open) {
            reopenDrawerAfterDialog.value = true
        }
    }
    // The flag is cleared before invoking, so the content focus callback runs at most once per
    // request.
    LaunchedEffect(exitDialogFocusKey.value, restoreContentAfterDialog.value, drawerState.currentValue) {
        if (restoreContentAfterDialog.value && exitDialogFocusKey.value == null && drawerState.currentValue == DrawerValue.Closed) {
            restoreContentAfterDialog.value = false
            contentFocusRestore.value?.invoke()
        }
    }
    // A disconnect marks a loss. The first connected value after a loss raises the restored flag
    // and resets the marker. Starting out online shows nothing.
    LaunchedEffect(isConnected.value) {
        if (!isConnected.value) {
            hadConnectionLoss.value = true
        } else if (hadConnectionLoss.value) {
            showNetworkRestored.value = true
            hadConnectionLoss.value = false
        }
    }
    // The restored notice is shown for a few seconds only.
    LaunchedEffect(showNetworkRestored.value) {
        if (showNetworkRestored.value) {
            // If the flag changes during the wait, the effect restarts and this wait is cancelled.
            delay(3000)
            showNetworkRestored.value = false
        }
    }
    // When the drawer opens, focus goes to the entry the content asked for, else the selected one.
    LaunchedEffect(drawerState.currentValue) {
        if (drawerState.currentValue == DrawerValue.Open) {
            // The handler is null until the rail reports ready. Until then, opening the drawer
            // moves no focus.
            menuFocusHandler.value?.invoke(drawerFocusedItem.value ?: selectedMenuItem.value)
        }
    }

    // One gradient is used while the drawer is open, and a different one that fades to transparent
    // is used while it is closed.
    val scrimBrush = if (drawerState.currentValue == DrawerValue.Open) {
        Brush.horizontalGradient(
            0f to Color(0xCC0E131C),
            0.28f to Color(0xA60F1520),
            0.62f to Color(0x80101722),
            1f to Color(0x66101823),
        )
    } else {
        Brush.horizontalGradient(
            0f to Color(0x5C121A24),
            0.12f to Color(0x32131B25),
            0.24f to Color(0x14131B25),
            1f to Color.Transparent,
        )
    }
    // onPreviewKeyEvent sees the Back key before focused children do. It consumes the key-down
    // under the same condition as BackHandler, so a child cannot take it while the rail or the
    // dialog is active.
    val shellModifier = Modifier
        .fillMaxSize()
        .background(Color(0xFF0B0D10))
        .onPreviewKeyEvent { event ->
            if (event.key == Key.Back && event.type == KeyEventType.KeyDown && (isDrawerActive || exitDialogFocusKey.value != null)) {
                handleShellBack()
                true
            } else {
                false
            }
        }

    // The rail's focusEnabled is false while a dialog is showing, so the rail cannot take focus
    // behind the dialog.
    ModalNavigationDrawer(
        drawerContent = { drawerValue ->
            // The rail calls back in the same way the drawer items did: a selection goes through
            // handleNavigationSelection, a dismiss closes the drawer.
            SideRailMenu(
                selected = selectedMenuItem.value,
                onSelected = { item ->
                    handleNavigationSelection(
                        shellScope, drawerRestorePending, selectedMenuItem, lastContentMenuItem, homeReselectTick,
                        homeOpenTick, moviesReselectTick, moviesOpenTick, sectionFiveOpenTick, searchKind,
                        searchOpenTick, seriesContentRestore, seriesOpenTick, sectionThreeOpenTick,
                        sectionEightOpenTick, sectionNineOpenTick, settingsEntryTick, settingsOpenTick, drawerState,
                        contentFocusRestore, item, null,
                    )
                },
                onDismiss = { closeDrawer(shellScope, drawerState) },
                onItemFocus = { item -> storeMenuItemKey(lastFocusKey, restoreFocusKey, item) },
                expanded = drawerValue == DrawerValue.Open,
                onFocusHandlerReady = { menuFocusHandler.value = it },
                onRailFocusChanged = { isDrawerFocusPending.value = it },
                focusEnabled = exitDialogFocusKey.value == null,
            )
        },
        modifier = shellModifier,
        drawerState = drawerState,
        scrimBrush = scrimBrush,
    ) {
        // contentFocusRequester, which is also passed to MainShellContent, makes this box the
        // target of focus requests on that requester.
        Box(modifier = Modifier.fillMaxSize().focusRequester(contentFocusRequester)) {
            // The first argument is the drawer's open state at this recomposition. The lambda
            // sends the content's dialog dismissal through the same restore path that back uses.
            MainShellContent(
                drawerState.currentValue == DrawerValue.Open, selectedMenuItem, exitDialogFocusKey, isDrawerFocusPending,
                shellScope, drawerState, activity, lastContentMenuItem, homeViewModel, catchupLanguageName, catchupSection,
                homeReselectTick, moviesReselectTick, searchKind, searchOpenTick, seriesResetTick, sectionThreeOpenTick,
                sectionEightOpenTick, sectionNineOpenTick, sectionResumeTick, seriesFocusTick, sectionFiveOpenTick,
                contentFocusRequester, contentFocusRestore, seriesContentRestore, appPrefs, isContentFocused, drawerFocusedItem,
                trailerUrl, trailerPosition, isFullscreenPlayback, isConnected, showNetworkRestored,
                {
                    dismissExitDialogAndRestore(
                        shellScope, exitDialogFocusKey, reopenDrawerAfterDialog, drawerRestorePending, drawerState,
                        lastFocusKey, restoreFocusKey,
                    )
                },
                onMovieClick, onOpenDownloads, onContinueWatchClick, onSeeAllContinueWatch, onOnDemandItemClick,
                onCatchupFavouriteClick, onSeriesClick, onOpenContentRequest, onActorClick, onSeeAllActors, onOpenStars,
                onOpenMoviesGrid, onOpenEinthusanGrid, onEinthusanMovieClick, onCatchupPlay, onTelevisionPlay,
                onChannelPrograms, onPopularCatchupChannel, onPopularCatchupProgram, onPlayUrl, onPopularCatchupEpisodes, onOpenSubscription,
                updateViewModel, settingsNavigationRequest, openSettingsTick.value, settingsOpenTick.value,
            ).Content()
        }
    }
}
