package com.renlevel.ui.navigation

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.DrawerState
import androidx.tv.material3.DrawerValue
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.components.ConfirmActionDialog
import com.renlevel.ui.screens.CatchupScreen
import com.renlevel.ui.screens.EinthusanScreen
import com.renlevel.ui.screens.FavouritesScreen
import com.renlevel.ui.screens.HomeScreen
import com.renlevel.ui.screens.MoviesScreen
import com.renlevel.ui.screens.OnDemandScreen
import com.renlevel.ui.screens.ProfileScreen
import com.renlevel.ui.screens.SearchScreen
import com.renlevel.ui.screens.SettingsScreen
import com.renlevel.ui.screens.TelevisionScreen
import com.renlevel.ui.screens.home.HomeMenuItem
import com.renlevel.ui.screens.moviedetails.MovieDetailsTrailer
import com.renlevel.ui.screens.series.SeriesHubScreen
import com.renlevel.viewModels.EinthusanViewModel
import com.renlevel.viewModels.FavouritesViewModel
import com.renlevel.viewModels.HomeViewModel
import com.renlevel.viewModels.MoviesViewModel
import com.renlevel.viewModels.OnDemandViewModel
import com.renlevel.viewModels.ProfileViewModel
import com.renlevel.viewModels.SearchKind
import com.renlevel.viewModels.SearchViewModel
import com.renlevel.viewModels.TelevisionViewModel
import com.renlevel.viewModels.UpdateViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * Content of the main shell: the screen of the selected menu item, the profile overlay,
 * the network banners, the trailer overlay and the exit confirmation.
 */
class MainShellContent(
    private val isMenuExpanded: Boolean,
    private val activeMenu: MutableState<HomeMenuItem>,
    private val exitRequest: MutableState<String?>,
    private val isMenuFocused: MutableState<Boolean>,
    private val reopenMenuAfterExit: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val backPressCount: MutableState<Int>,
    private val lastBackPressTime: MutableState<Long>,
    private val activity: Activity,
    private val profileReturnTarget: MutableState<HomeMenuItem>,
    private val trailerUrl: MutableState<String?>,
    private val isFullscreenPlayback: MutableState<Boolean>,
    private val onAction: (HomeMenuItem) -> Unit,
    private val onVideoSourceSelected: (com.renlevel.data.settings.VideoSourceType) -> Unit,
    private val onIptvPackSelected: (com.renlevel.data.settings.IptvPack) -> Unit,
    private val homeViewModel: HomeViewModel,
    private val onPlayContent: (String, String, String?) -> Unit,
    private val onSectionClick: (com.renlevel.data.dto.dramaHd.HomeSectionUi) -> Unit,
    private val onOpenAllStreaming: () -> Unit,
    private val catchupLanguageName: MutableState<String?>,
    private val catchupSection: MutableState<CatchupSection>,
    private val sessionKey: MutableState<Int>,
    private val homeFocusIndex: MutableState<Int>,
    private val moviesRefreshKey: MutableState<Int>,
    private val moviesFocusIndex: MutableState<Int>,
    private val televisionFocusIndex: MutableState<Int>,
    private val searchKind: MutableState<SearchKind>,
    private val searchFocusIndex: MutableState<Int>,
    private val seriesRefreshKey: MutableState<Int>,
    private val einthusanRefreshKey: MutableState<Int>,
    private val onDemandFocusIndex: MutableState<Int>,
    private val favouritesFocusIndex: MutableState<Int>,
    private val settingsItemIndex: MutableState<Int>,
    private val settingsSectionIndex: MutableState<Int>,
    private val onOpenPlayer: (String, String, String?) -> Unit,
    private val onOpenCategory: (String) -> Unit,
    private val onOpenPerson: (String) -> Unit,
    private val onOpenGenre: (String, String) -> Unit,
    private val settingsOpenKey: MutableState<Int>,
    private val onOpenEpisode: (String, Int, Int) -> Unit,
    private val defaultFocusRequester: FocusRequester,
    private val onExitRequested: () -> Unit,
    private val onReloadApp: () -> Unit,
    private val catchupResetKey: Int,
    private val onPlayCatchup: (String, String) -> Unit,
    private val onOpenCatchupSection: (CatchupSection) -> Unit,
    private val onPlayEinthusan: (String, String, String, CatchupLanguage) -> Unit,
    private val onPlayChannel: (String, String, String?) -> Unit,
    private val onOpenSeriesSearch: () -> Unit,
    private val onOpenOnDemand: (String) -> Unit,
    private val onOpenFavourite: (String) -> Unit,
    private val onFavouritesBack: () -> Unit,
    private val appPrefs: AppPrefs,
    private val updateViewModel: UpdateViewModel,
    private val catchupFocusIndex: MutableState<Int>,
    private val seriesFocusIndex: MutableState<Int>,
    private val catchupRefreshKey: MutableState<Int>,
    private val televisionRefreshKey: MutableState<Int>,
    private val onDemandRefreshKey: MutableState<Int>,
    private val favouritesRefreshKey: MutableState<Int>,
    private val menuFocusTarget: MutableState<HomeMenuItem>,
    private val isContentFocused: MutableState<Boolean>,
    private val isHeroFocused: MutableState<Boolean>,
    private val trailerPosition: MutableState<Float>,
    private val homeSelectedRow: MutableState<Int>,
    private val homeRowIndex: MutableState<Int>,
    private val homeColumnIndex: MutableState<Int>,
    private val homeScrollOffset: MutableState<Int>,
    private val moviesSelectedCategory: MutableState<Int>,
    private val moviesColumnIndex: MutableState<Int>,
    private val moviesScrollOffset: MutableState<Int>,
    private val isCatchupOverlayOpen: MutableState<Boolean>,
    private val seriesTabIndex: MutableState<Int>,
    private val settingsRefreshKey: MutableState<Int>,
    private val updateCheckKey: MutableState<Int>,
    private val isNetworkAvailable: State<Boolean>,
    private val showBackOnline: MutableState<Boolean>,
) {
    // Reads many MutableState values, so any change to them recomposes the shell.
    @Composable
    fun Content() {
        Box(Modifier.fillMaxSize()) {
            // The screen below stays inactive while the menu is expanded or the profile overlay is shown
            val screenInactive = isMenuExpanded || activeMenu.value == HomeMenuItem.Profile
            // While Profile is active, the screen it was opened from stays rendered underneath it.
            // If that target is itself Profile, Home is shown instead, so Profile never reaches
            // the `when` below.
            val resolvedForScreen =
                if (activeMenu.value == HomeMenuItem.Profile &&
                    profileReturnTarget.value != HomeMenuItem.Profile
                ) profileReturnTarget.value
                else if (activeMenu.value == HomeMenuItem.Profile)
                    HomeMenuItem.Home
                else
                    activeMenu.value

            Box(
                Modifier
                    .fillMaxSize()
                    .padding(
                        start = (if (!trailerUrl.value.isNullOrBlank() || isFullscreenPlayback.value) 0 else 40).dp
                    )
            ) {
                // Menu items with no screen here fall through to EmptyMenuScreen.
                when (resolvedForScreen) {
                    HomeMenuItem.Home -> HomeScreen(
                        homeViewModel,
                        { onAction(it) },
                        onVideoSourceSelected,
                        onPlayContent,
                        onSectionClick,
                        onOpenAllStreaming,
                        ::openCatchup,
                        { url, title -> onOpenPlayer(url, title, null) },
                        { onIptvPackSelected(it) },
                        onOpenCategory,
                        onOpenPerson,
                        onOpenGenre,
                        {
                            // The key is bumped before switching, so SettingsScreen receives a
                            // changed value each time it is opened from Home.
                            settingsOpenKey.value++
                            selectMenu(HomeMenuItem.Settings)
                        },
                        { seriesId, season, episode -> onOpenEpisode(seriesId, season, episode) },
                        { url, position ->
                            trailerUrl.value = url
                            // The start position is stored with the URL and passed to
                            // MovieDetailsTrailer when the overlay opens.
                            trailerPosition.value = position
                        },
                        homeViewModel::refreshSection,
                        { openMenu(activeMenu.value) },
                        { isContentFocused.value = it },
                        { isHeroFocused.value = it },
                        defaultFocusRequester,
                        screenInactive,
                        homeSelectedRow.value,
                        sessionKey.value,
                        homeFocusIndex.value,
                        homeRowIndex.value,
                        homeColumnIndex.value,
                        { homeScrollOffset.value = it },
                        onExitRequested,
                        onReloadApp,
                    )
                    HomeMenuItem.Movies -> {
                        // A single instance is used so that the selectCategory reference below
                        // targets the same view model the screen shows.
                        val moviesViewModel = koinViewModel<MoviesViewModel>()
                        MoviesScreen(
                            moviesViewModel,
                            { onAction(it) },
                            { selectMenu(HomeMenuItem.Series) },
                            { onIptvPackSelected(it) },
                            onOpenCategory,
                            onOpenPerson,
                            onOpenGenre,
                            moviesViewModel::selectCategory,
                            { openMenu(activeMenu.value) },
                            { isContentFocused.value = it },
                            { isHeroFocused.value = it },
                            defaultFocusRequester,
                            screenInactive,
                            moviesSelectedCategory.value,
                            moviesRefreshKey.value,
                            moviesFocusIndex.value,
                            moviesColumnIndex.value,
                            { moviesScrollOffset.value = it },
                        )
                    }
                    HomeMenuItem.Einthusan -> EinthusanScreen(
                        koinViewModel<EinthusanViewModel>(),
                        { openMenu(activeMenu.value) },
                        onOpenCatchupSection,
                        onPlayEinthusan,
                        einthusanRefreshKey.value,
                        { isContentFocused.value = it },
                    )
                    HomeMenuItem.Search -> SearchScreen(
                        koinViewModel<SearchViewModel>(),
                        searchKind.value,
                        onAction,
                        onVideoSourceSelected,
                        onIptvPackSelected,
                        { },
                        screenInactive,
                        { openMenu(profileReturnTarget.value) },
                        searchFocusIndex.value,
                        { isContentFocused.value = it },
                    )
                    HomeMenuItem.TV -> TelevisionScreen(
                        koinViewModel<TelevisionViewModel>(),
                        { onPlayChannel(it, "", null) },
                        { openMenu(activeMenu.value) },
                        televisionRefreshKey.value,
                        screenInactive,
                        televisionFocusIndex.value,
                        { isContentFocused.value = it },
                        { isFullscreenPlayback.value = it },
                    )
                    HomeMenuItem.Series -> SeriesHubScreen(
                        seriesRefreshKey.value,
                        { openMenu(activeMenu.value) },
                        seriesFocusIndex.value,
                        screenInactive,
                        { isContentFocused.value = it },
                        onVideoSourceSelected,
                        onOpenGenre,
                        { selectMenu(HomeMenuItem.Movies) },
                        onOpenSeriesSearch,
                        seriesTabIndex.value,
                    )
                    HomeMenuItem.Catchup -> {
                        // The language is stored by enum name. A null name, or one that matches no
                        // entry exactly, gives a null language.
                        val languageName = catchupLanguageName.value
                        val language = languageName?.let { name ->
                            CatchupLanguage.entries.firstOrNull { it.name == name }
                        }
                        CatchupScreen(
                            { openMenu(activeMenu.value) },
                            onPlayContent,
                            catchupRefreshKey.value,
                            catchupSection.value,
                            language,
                            { catchupSection.value = it },
                            isCatchupOverlayOpen.value || activeMenu.value == HomeMenuItem.Profile,
                            screenInactive,
                            catchupFocusIndex.value,
                            catchupResetKey,
                            { isContentFocused.value = it },
                            { url, title -> onOpenPlayer(url, title, null) },
                            { url, title -> onPlayCatchup(url, title) },
                            { onVideoSourceSelected(it) },
                        )
                    }
                    HomeMenuItem.OnDemand -> OnDemandScreen(
                        koinViewModel<OnDemandViewModel>(),
                        onOpenOnDemand,
                        { openMenu(activeMenu.value) },
                        onDemandRefreshKey.value,
                        screenInactive,
                        onDemandFocusIndex.value,
                        { isContentFocused.value = it },
                    )
                    HomeMenuItem.Favourites -> FavouritesScreen(
                        koinViewModel<FavouritesViewModel>(),
                        onAction,
                        onVideoSourceSelected,
                        onOpenFavourite,
                        onFavouritesBack,
                        { openMenu(activeMenu.value) },
                        favouritesRefreshKey.value,
                        screenInactive,
                        favouritesFocusIndex.value,
                        { isContentFocused.value = it },
                    )
                    HomeMenuItem.Settings -> SettingsScreen(
                        appPrefs,
                        updateViewModel,
                        {
                            // Leaving Settings resets these screens to their first item before
                            // returning. Home and Movies positions are left untouched.
                            resetContentPositions()
                            returnToPreviousMenu()
                        },
                        { scope.launch { appPrefs.resetSettings() } },
                        { openMenu(HomeMenuItem.Settings) },
                        onReloadApp,
                        isMenuExpanded,
                        settingsSectionIndex.value,
                        settingsItemIndex.value,
                        settingsOpenKey.value,
                        settingsRefreshKey.value,
                        updateCheckKey.value,
                        { isContentFocused.value = it },
                    )
                    else -> EmptyMenuScreen()
                }

                // The profile is drawn over the screen it was opened from
                if (activeMenu.value == HomeMenuItem.Profile) {
                    ProfileScreen(
                        koinViewModel<ProfileViewModel>(),
                        {
                            // Keys are bumped before leaving the profile, so the screen shown next
                            // is recomposed with fresh data.
                            refreshAfterAccountChange()
                            returnToPreviousMenu()
                        },
                        { scope.launch { appPrefs.clearAccount() } },
                        {
                            // This follows the same steps as the other account callback, and then
                            // the whole app is also reloaded.
                            refreshAfterAccountChange()
                            returnToPreviousMenu()
                            onReloadApp()
                        },
                        isMenuExpanded,
                        sessionKey.value,
                        { isContentFocused.value = it },
                    )
                }

                // Network status banners — float on top, never shift content layout
                if (!isNetworkAvailable.value) NetworkostBanner(
                    "No internet connection",
                    Color(0xFFD93C31),
                    Modifier.align(Alignment.TopCenter).padding(top = 12.dp)
                )
                else if (showBackOnline.value) NetworkostBanner(
                    "Back online",
                    Color(0xFF198754),
                    Modifier.align(Alignment.TopCenter).padding(top = 12.dp)
                )
            }

            // The trailer sits in the outer Box after the padded content, so it draws over the
            // screen, the profile overlay and the banners. The `!!` below relies on this blank
            // check.
            if (!trailerUrl.value.isNullOrBlank()) {
                MovieDetailsTrailer(
                    trailerUrl.value!!,
                    trailerPosition.value,
                    {
                        // Closing the trailer clears the URL and rewinds the position to 0, so the
                        // next trailer does not resume there. Focus goes back to content only when
                        // the profile overlay is not holding it.
                        trailerUrl.value = null
                        trailerPosition.value = 0f
                        if (activeMenu.value != HomeMenuItem.Profile) isContentFocused.value = true
                    },
                )
            }

            // Any non-null exitRequest shows the dialog. Its text is not displayed.
            if (exitRequest.value != null) {
                ConfirmActionDialog(
                    "Do you want to exit RenleVel?",
                    "",
                    "Cancel",
                    "Exit",
                    { dismissExitDialog() },
                    {
                        // The request is cleared before finishing so the dialog condition is
                        // already false if the activity is still composed afterwards.
                        exitRequest.value = null
                        activity.finish()
                    },
                    { dismissExitDialog() },
                    dismissButtonColor = Color(0xFF2B3138),
                    dismissTextColor = Color.White,
                    dismissFocusedTextColor = Color.White,
                    dismissFocusedButtonColor = Color(0xFF182338),
                    confirmButtonColor = Color(0xFF2B3138),
                    confirmTextColor = Color.White,
                    confirmFocusedTextColor = Color.White,
                    confirmFocusedButtonColor = Color(0xFF182338),
                )
            }
        }
    }

    /** Opens the side menu with focus on [focusItem]. */
    private fun openMenu(focusItem: HomeMenuItem) {
        // The focus target is set before the drawer opens, so the menu lands on that item.
        // setValue suspends, so the drawer change runs in scope.
        menuFocusTarget.value = focusItem
        isMenuFocused.value = true
        scope.launch { drawerState.setValue(DrawerValue.Open) }
    }

    private fun selectMenu(item: HomeMenuItem) {
        // The current menu is recorded before switching so that returnToPreviousMenu and the
        // profile overlay can go back to it. Each call overwrites it, so only one step of history
        // is kept.
        profileReturnTarget.value = activeMenu.value
        activeMenu.value = item
        isMenuFocused.value = false
        isContentFocused.value = true
        // The drawer is closed asynchronously. The state changes above take effect immediately.
        scope.launch { drawerState.setValue(DrawerValue.Closed) }
    }

    // The section is set and any language is cleared before the switch, so Catchup opens at that
    // section with no language chosen.
    private fun openCatchup(section: CatchupSection) {
        catchupSection.value = section
        catchupLanguageName.value = null
        selectMenu(HomeMenuItem.Catchup)
    }

    private fun returnToPreviousMenu() {
        val target = profileReturnTarget.value
        // This uses the same fallback as resolvedForScreen: Profile is never returned to, and Home
        // is used in its place.
        activeMenu.value = if (target == HomeMenuItem.Profile) HomeMenuItem.Home else target
        isContentFocused.value = true
        scope.launch { drawerState.setValue(DrawerValue.Closed) }
    }

    // This covers catchup, television, series, on-demand, favourites and search only. Home and
    // movies keep their row, column and scroll state.
    private fun resetContentPositions() {
        catchupFocusIndex.value = 0
        televisionFocusIndex.value = 0
        seriesFocusIndex.value = 0
        onDemandFocusIndex.value = 0
        favouritesFocusIndex.value = 0
        searchFocusIndex.value = 0
    }

    /** Makes every content screen reload after a sign-in or sign-out. */
    private fun refreshAfterAccountChange() {
        // Each screen reloads when its key changes. Home and Profile read sessionKey, and the
        // others read their own refresh keys. Settings is not refreshed here.
        sessionKey.value++
        moviesRefreshKey.value++
        einthusanRefreshKey.value++
        catchupRefreshKey.value++
        televisionRefreshKey.value++
        seriesRefreshKey.value++
        onDemandRefreshKey.value++
        favouritesRefreshKey.value++
    }

    // The back-press count and timestamp are cleared so that the next back press starts a fresh
    // sequence. The menu is reopened only when reopenMenuAfterExit was set by the caller.
    private fun dismissExitDialog() {
        exitRequest.value = null
        backPressCount.value = 0
        lastBackPressTime.value = 0L
        if (reopenMenuAfterExit.value) {
            isMenuFocused.value = true
            scope.launch { drawerState.setValue(DrawerValue.Open) }
        }
    }
}
