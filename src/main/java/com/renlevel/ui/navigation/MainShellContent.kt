/*
 * Builds the main TV shell's content area. It shows the screen for the chosen menu item, and it
 * can draw a profile overlay, network banners, a trailer dialog and an exit dialog on top. The
 * class owns none of its navigation state: every MutableState it takes is read during composition
 * and written by the helper methods. Content() picks the route, and each screen's callbacks call
 * openMenu, selectMenu, openCatchup or returnToPreviousMenu. Those helpers change activeMenu,
 * profileReturnTarget and the focus flags, then open or close the drawer in a coroutine launched
 * on scope. refreshAfterAccountChange raises the refresh keys that Home, Movies, Einthusan, Series
 * and Profile receive.
 */
package com.renlevel.ui.navigation

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.DrawerState
import androidx.tv.material3.DrawerValue
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupEpisode
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.data.einthusan.EinthusanLanguage
import com.renlevel.data.einthusan.EinthusanMovie
import com.renlevel.data.favourites.FavouriteItem
import com.renlevel.data.model.MovieDto
import com.renlevel.data.ondemand.OnDemandMovieItem
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.television.TelevisionChannel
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
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.ui.screens.home.HomeMenuItem
import com.renlevel.ui.screens.moviedetails.TrailerWebViewDialog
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
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val activity: Activity?,
    private val profileReturnTarget: MutableState<HomeMenuItem>,
    private val homeViewModel: HomeViewModel,
    private val catchupLanguageName: MutableState<String?>,
    private val catchupSection: MutableState<CatchupSection>,
    private val sessionKey: MutableState<Int>,
    private val moviesRefreshKey: MutableState<Int>,
    private val searchKind: MutableState<SearchKind>,
    private val searchFocusIndex: MutableState<Int>,
    private val seriesRefreshKey: MutableState<Int>,
    private val einthusanRefreshKey: MutableState<Int>,
    private val onDemandFocusIndex: MutableState<Int>,
    private val favouritesFocusIndex: MutableState<Int>,
    private val catchupFocusIndex: MutableState<Int>,
    private val seriesFocusIndex: MutableState<Int>,
    private val televisionFocusIndex: MutableState<Int>,
    private val defaultFocusRequester: FocusRequester,
    private val contentFocusRestore: MutableState<(() -> Unit)?>,
    private val seriesContentRestore: MutableState<(() -> Unit)?>,
    private val appPrefs: AppPrefs,
    private val isContentFocused: MutableState<Boolean>,
    private val menuFocusTarget: MutableState<HomeMenuItem?>,
    private val trailerUrl: MutableState<String?>,
    private val trailerPosition: MutableState<Float>,
    private val isFullscreenPlayback: MutableState<Boolean>,
    private val isNetworkAvailable: State<Boolean>,
    private val showBackOnline: MutableState<Boolean>,
    private val onDismissExit: () -> Unit,
    private val onMovieClick: (String) -> Unit,
    private val onOpenDownloads: () -> Unit,
    private val onContinueWatchClick: (ContinueWatchItem) -> Unit,
    private val onSeeAllContinueWatch: (() -> Unit)?,
    private val onOnDemandItemClick: (OnDemandMovieItem) -> Unit,
    private val onCatchupFavouriteClick: (FavouriteItem) -> Unit,
    private val onSeriesClick: (String) -> Unit,
    private val onOpenContentRequest: () -> Unit,
    private val onActorClick: (String) -> Unit,
    private val onSeeAllActors: (String) -> Unit,
    private val onOpenStars: (String) -> Unit,
    private val onOpenMoviesGrid: (String, String) -> Unit,
    private val onOpenEinthusanGrid: (String, EinthusanLanguage, Int, String) -> Unit,
    private val onEinthusanMovieClick: (EinthusanMovie) -> Unit,
    private val onCatchupPlay: (CatchupChannel, CatchupEpisode, CatchupLanguage) -> Unit,
    private val onTelevisionPlay: (TelevisionChannel) -> Unit,
    private val onChannelPrograms: (CatchupChannel, CatchupLanguage) -> Unit,
    private val onPopularCatchupChannel: (CatchupChannel, CatchupLanguage) -> Unit,
    private val onPopularCatchupProgram: (CatchupEpisode) -> Unit,
    private val onPlayUrl: (String, String, String?) -> Unit,
    private val onPopularCatchupEpisodes: (String, String, String?) -> Unit,
    private val onOpenSubscription: () -> Unit,
    private val updateViewModel: UpdateViewModel,
    private val downloadLocationRequest: Int,
    private val openSubtitlesRequest: Int,
    private val settingsOpenKey: Int,
) {
    // Recomposes whenever a state it reads changes, such as activeMenu, trailerUrl, exitRequest or
    // the network flags. The routed screen is drawn first, with the overlays in later layers above
    // it.
    @Composable
    fun Content() {
        // The inner padded Box holds the screen, the profile and the banners. The trailer and exit
        // dialogs are its siblings, so the 40dp start padding never applies to them.
        Box(Modifier.fillMaxSize()) {
            // The screen below stays inactive while the menu is expanded or the profile overlay is shown
            val screenInactive = isMenuExpanded || activeMenu.value == HomeMenuItem.Profile
            // Profile has no screen of its own here, so the screen under it is chosen from the
            // return target. For example, active=Profile with return=Movies gives Movies;
            // active=Profile with return=Profile gives Home; active=Search gives Search whatever
            // the return target is.
            val resolvedForScreen =
                if (activeMenu.value == HomeMenuItem.Profile &&
                    profileReturnTarget.value != HomeMenuItem.Profile
                ) profileReturnTarget.value
                else if (activeMenu.value == HomeMenuItem.Profile)
                    // A return target of Profile happens when selectMenu is called while Profile
                    // is active, and Home is the fallback in that case.
                    HomeMenuItem.Home
                else
                    activeMenu.value
            // The Movies refresh key the Movies rows were last loaded for. It is kept outside the
            // Movies branch, and saved while another route is shown, so Movies reloads on its next
            // show after the key changes, and only then.
            val moviesLoadedKey = rememberSaveable { mutableStateOf(moviesRefreshKey.value) }

            // The 40dp start inset leaves room for the collapsed menu. It drops to 0 while a
            // non-blank trailer URL is set or fullscreen playback is on, so the content then spans
            // the full width.
            Box(
                Modifier
                    .fillMaxSize()
                    .padding(
                        start = (if (!trailerUrl.value.isNullOrBlank() || isFullscreenPlayback.value) 0 else 40).dp
                    )
            ) {
                // Only the matched branch is composed, so any screen-local state and effects of
                // another route leave the composition when the route changes. Any HomeMenuItem
                // without a branch shows ComingSoonScreen.
                when (resolvedForScreen) {
                    // Home's catch-up entry points all go through openCatchup. Channel clicks and
                    // "see all" open the Channels section, and the popular row opens the Hotstar
                    // section. The sessionKey value is passed as refreshKey, so a sign-in or
                    // sign-out changes what Home receives.
                    HomeMenuItem.Home -> HomeScreen(
                        viewModel = homeViewModel,
                        onMovieClick = { onMovieClick(it.id) },
                        onSeriesClick = { onSeriesClick(it.id) },
                        onPlayUrl = onPlayUrl,
                        onPopularCatchupEpisodes = onPopularCatchupEpisodes,
                        onContinueWatchClick = onContinueWatchClick,
                        onSeeAllContinueWatch = onSeeAllContinueWatch,
                        onActorClick = { onActorClick(it.name) },
                        onSeeAllActors = { onSeeAllActors("") },
                        onOpenMoviesGrid = onOpenMoviesGrid,
                        onCatchupChannelClick = { openCatchup(CatchupSection.Channels) },
                        onSeeAllCatchup = { openCatchup(CatchupSection.Channels) },
                        onOpenPopularCatchup = { openCatchup(CatchupSection.Hotstar) },
                        onSmartAppend = HomeRowsAppender(homeViewModel),
                        onRequestMenuFocus = { openMenu(activeMenu.value) },
                        onOpenSubscription = onOpenSubscription,
                        contentRootRequester = defaultFocusRequester,
                        isMenuOpen = screenInactive,
                        refreshKey = sessionKey.value,
                        onRegisterFocusRestorer = { contentFocusRestore.value = it },
                    )
                    // The view model is resolved through Koin inside this branch and handed to
                    // both the screen and MoviesRowsAppender.
                    HomeMenuItem.Movies -> {
                        // A single instance is used so that the appender below targets the same
                        // view model the screen shows.
                        val moviesViewModel = koinViewModel<MoviesViewModel>()
                        // A changed key (leaving the profile, or a reselect of Movies) reloads
                        // every row.
                        LaunchedEffect(moviesRefreshKey.value) {
                            // The guard stops a repeat refresh when the branch re-enters with an
                            // unchanged key. Suppose the loaded key is 3 and a profile change
                            // raises the key to 4. On the next Movies show the effect sees 3 ≠ 4,
                            // stores 4 and refreshes once. Because the loaded key starts equal to
                            // the current key, a first show does not refresh.
                            if (moviesLoadedKey.value != moviesRefreshKey.value) {
                                moviesLoadedKey.value = moviesRefreshKey.value
                                moviesViewModel.refresh()
                            }
                        }
                        // The search action goes through selectMenu, so Movies becomes the return
                        // target and the search screen's back action later focuses Movies in the
                        // menu.
                        MoviesScreen(
                            moviesViewModel,
                            { onMovieClick(it.id) },
                            { selectMenu(HomeMenuItem.Search) },
                            onActorClick,
                            onSeeAllActors,
                            onOpenStars,
                            onOpenMoviesGrid,
                            MoviesRowsAppender(moviesViewModel),
                            { openMenu(activeMenu.value) },
                            null,
                            null,
                            defaultFocusRequester,
                            screenInactive,
                            0,
                            0,
                            0,
                            0,
                            null,
                        )
                    }
                    // einthusanRefreshKey is passed as a plain value, and
                    // refreshAfterAccountChange raises it. The screen's focus restorer is stored
                    // in contentFocusRestore, the same slot the Home, Search, Catchup, OnDemand
                    // and Favourites branches fill.
                    HomeMenuItem.Einthusan -> EinthusanScreen(
                        koinViewModel<EinthusanViewModel>(),
                        { openMenu(activeMenu.value) },
                        onEinthusanMovieClick,
                        onOpenEinthusanGrid,
                        einthusanRefreshKey.value,
                        { contentFocusRestore.value = it },
                    )
                    // An actor result with a null actorName falls back to its title. Back focuses
                    // profileReturnTarget in the menu rather than Search, which is the item
                    // selectMenu recorded before switching here.
                    HomeMenuItem.Search -> SearchScreen(
                        koinViewModel<SearchViewModel>(),
                        searchKind.value,
                        { onMovieClick(it.id) },
                        { onSeriesClick(it.id) },
                        { onActorClick(it.actorName ?: it.title) },
                        null,
                        screenInactive,
                        { openMenu(profileReturnTarget.value) },
                        searchFocusIndex.value,
                        { contentFocusRestore.value = it },
                    )
                    // This is the only branch that writes its focus index back, through the lambda
                    // that stores the reported index in televisionFocusIndex. onTelevisionPlay is
                    // passed to two parameters.
                    HomeMenuItem.Television -> TelevisionScreen(
                        koinViewModel<TelevisionViewModel>(),
                        onTelevisionPlay,
                        { openMenu(activeMenu.value) },
                        televisionFocusIndex.value,
                        true,
                        0,
                        { televisionFocusIndex.value = it },
                        onTelevisionPlay,
                    )
                    // Series keeps its focus restorer in its own slot, seriesContentRestore,
                    // instead of contentFocusRestore. Its search action sets the search kind to
                    // Series before selectMenu, so the search screen opens on that kind.
                    HomeMenuItem.Series -> SeriesHubScreen(
                        seriesRefreshKey.value,
                        { openMenu(activeMenu.value) },
                        seriesFocusIndex.value,
                        screenInactive,
                        { seriesContentRestore.value = it },
                        onSeriesClick,
                        null,
                        { searchKind.value = SearchKind.Series; selectMenu(HomeMenuItem.Search) },
                        onOpenContentRequest,
                        0,
                    )
                    HomeMenuItem.Catchup -> {
                        // The language is held as an enum name string and matched by exact name. A
                        // null name, or a name matching no CatchupLanguage entry, gives null.
                        // openCatchup clears the name, so catch-up opened from Home starts with no
                        // language.
                        val languageName = catchupLanguageName.value
                        val language = languageName?.let { name ->
                            CatchupLanguage.entries.firstOrNull { it.name == name }
                        }
                        // This screen takes an active flag, so !screenInactive is passed where the
                        // other screens take an inactive flag. Section changes inside the screen
                        // are written back to catchupSection, so the section survives leaving the
                        // route and coming back.
                        CatchupScreen(
                            { openMenu(activeMenu.value) },
                            onCatchupPlay,
                            catchupFocusIndex.value,
                            catchupSection.value,
                            language,
                            { catchupSection.value = it },
                            !screenInactive,
                            isFullscreenPlayback.value,
                            0,
                            0,
                            { contentFocusRestore.value = it },
                            onChannelPrograms,
                            onPopularCatchupChannel,
                            onPopularCatchupProgram,
                        )
                    }
                    // The focus index is only read here; nothing in this branch writes it back.
                    HomeMenuItem.OnDemand -> OnDemandScreen(
                        koinViewModel<OnDemandViewModel>(),
                        onOnDemandItemClick,
                        { openMenu(activeMenu.value) },
                        onDemandFocusIndex.value,
                        screenInactive,
                        0,
                        { contentFocusRestore.value = it },
                    )
                    // Movie and series favourites are routed by their itemId to the same handlers
                    // as the other screens, while catch-up favourites go to their own callback.
                    HomeMenuItem.Favourites -> FavouritesScreen(
                        koinViewModel<FavouritesViewModel>(),
                        { onMovieClick(it.itemId) },
                        { onSeriesClick(it.itemId) },
                        onCatchupFavouriteClick,
                        onOpenDownloads,
                        { openMenu(activeMenu.value) },
                        favouritesFocusIndex.value,
                        screenInactive,
                        0,
                        { contentFocusRestore.value = it },
                    )
                    // Back returns to the menu recorded before Settings. The reset runs in a
                    // coroutine on scope. The menu-open action always focuses the Settings item.
                    // Recreating the activity does nothing when activity is null.
                    HomeMenuItem.Settings -> SettingsScreen(
                        appPrefs,
                        updateViewModel,
                        ::returnToPreviousMenu,
                        { scope.launch { appPrefs.resetSettings() } },
                        { openMenu(HomeMenuItem.Settings) },
                        { activity?.recreate() },
                        isMenuExpanded,
                        downloadLocationRequest,
                        openSubtitlesRequest,
                        settingsOpenKey,
                        0,
                        0,
                        { isContentFocused.value = it },
                    )
                    else -> ComingSoonScreen()
                }

                // The profile is drawn over the screen it was opened from
                if (activeMenu.value == HomeMenuItem.Profile) {
                    // Closing the profile first raises every refresh key and then restores the
                    // previous route. Both are plain state writes made in one callback, so the
                    // restored screen composes with the raised keys.
                    ProfileScreen(
                        koinViewModel<ProfileViewModel>(),
                        {
                            refreshAfterAccountChange()
                            returnToPreviousMenu()
                        },
                        { scope.launch { appPrefs.clearAuth() } },
                        onOpenSubscription,
                        !isMenuExpanded,
                        sessionKey.value,
                        null,
                    )
                }

                // Network status banners — float on top, never shift content layout
                if (!isNetworkAvailable.value) NetworkBanner(
                    "No internet connection",
                    Color(0xFFD93C31),
                    Modifier.align(Alignment.TopCenter).padding(top = 12.dp)
                )
                else if (showBackOnline.value) NetworkBanner(
                    "Back online",
                    Color(0xFF198754),
                    Modifier.align(Alignment.TopCenter).padding(top = 12.dp)
                )
            }

            // The dialog is shown only while the URL is non-blank, so the non-null assertion on
            // the next line holds.
            if (!trailerUrl.value.isNullOrBlank()) {
                TrailerWebViewDialog(
                    trailerUrl.value!!,
                    trailerPosition.value,
                    {
                        // Clearing the URL removes the dialog and brings back the 40dp content
                        // padding.
                        trailerUrl.value = null
                        // The position is reset to zero so the next trailer does not start from
                        // the last one's offset.
                        trailerPosition.value = 0f
                        // Content focus is restored unless the profile overlay is showing, since
                        // the profile is then the layer the user is in.
                        if (activeMenu.value != HomeMenuItem.Profile) isContentFocused.value = true
                    },
                )
            }

            // The dialog shows whenever exitRequest holds any string; its value is not read here.
            if (exitRequest.value != null) {
                ConfirmActionDialog(
                    "Do you want to exit RenleVel?",
                    "",
                    "Cancel",
                    "Exit",
                    onDismissExit,
                    {
                        // The request is cleared before finish, so the dialog does not return if
                        // the activity stays alive. With a null activity the dialog simply closes.
                        exitRequest.value = null
                        activity?.finish()
                    },
                    onDismissExit,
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
        // The focus target is set before the drawer opens, so the menu can place focus on that
        // item when it opens.
        menuFocusTarget.value = focusItem
        isMenuFocused.value = true
        scope.launch { drawerState.setValue(DrawerValue.Open) }
    }

    // The outgoing route becomes the return target used by Search's back action, Settings and the
    // profile overlay. When called from Profile, the target becomes Profile, which the readers map
    // to Home.
    private fun selectMenu(item: HomeMenuItem) {
        profileReturnTarget.value = activeMenu.value
        activeMenu.value = item
        isMenuFocused.value = false
        isContentFocused.value = true
        scope.launch { drawerState.setValue(DrawerValue.Closed) }
    }

    // The section is set and the language cleared before the route switches, so the catch-up
    // branch composes with both values already in place.
    private fun openCatchup(section: CatchupSection) {
        catchupSection.value = section
        catchupLanguageName.value = null
        selectMenu(HomeMenuItem.Catchup)
    }

    // Unlike selectMenu, this does not change profileReturnTarget or isMenuFocused. It only
    // restores the route, gives focus to content and closes the drawer.
    private fun returnToPreviousMenu() {
        val target = profileReturnTarget.value
        activeMenu.value = if (target == HomeMenuItem.Profile) HomeMenuItem.Home else target
        isContentFocused.value = true
        scope.launch { drawerState.setValue(DrawerValue.Closed) }
    }

    /** Makes every content screen reload after a sign-in or sign-out. */
    private fun refreshAfterAccountChange() {
        // sessionKey feeds Home's refreshKey and the profile screen. The Movies key reloads Movies
        // on its next show through the moviesLoadedKey guard, and the Einthusan and Series keys
        // are passed straight to those screens.
        sessionKey.value++
        moviesRefreshKey.value++
        einthusanRefreshKey.value++
        seriesRefreshKey.value++
    }
}
