/*
 * Builds the navigation content of the app shell. It reads eight integer tokens from the saved
 * state of the "shell" back stack entry, binds Trakt navigation to the controller, and hands
 * MainShell a fixed sequence of callbacks plus those tokens. The navigation callbacks call the
 * NavHostController directly. Every callback that starts the player first checks that the session
 * is active, then calls launchPlayerWithAuth with the same shared states and services. Changing a
 * value under one of the saved-state keys recomposes this function and passes the new token down
 * to MainShell.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavHostController
import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.trakt.TraktNavigationActions
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.ui.screens.player.PlayerArgs
import com.renlevel.viewModels.UpdateViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

@Composable
internal fun AppNavHostContent(
    navController: NavHostController,
    updateViewModel: UpdateViewModel?,
    sessionState: State<SessionStatus>,
    scope: CoroutineScope,
    prefs: AppPrefs,
    eventLogger: AppEventLogger,
    authRepository: AuthRepository,
    continueWatchingRepository: ContinueWatchingRepository,
    launchState: MutableState<String?>,
    playerArgsState: MutableState<PlayerArgs?>,
    pendingArgsState: MutableState<PlayerArgs?>,
    warmedAccessMap: SnapshotStateMap<String, Long>,
    selectedTabState: MutableState<AppTab>,
    errorState: MutableState<String?>,
    downloadState: MutableState<com.renlevel.ui.screens.player.DownloadRequest?>
) {
    // getBackStackEntry throws IllegalArgumentException when no "shell" entry is on the back
    // stack, so this composable may only run while that destination exists. All eight flows below
    // live on this one entry's SavedStateHandle.
    val shellEntry = navController.getBackStackEntry("shell")
    // Each getStateFlow starts at 0 while its key is unset. Because it is a StateFlow, storing the
    // same value again emits nothing, so a writer must store a different number each time for
    // MainShell to see a new token.
    val restoreCatchupHotstarTick = shellEntry.savedStateHandle.getStateFlow(
        key = "catchup_hotstar_restore_tick",
        initialValue = 0
    ).collectAsState()
    val restoreHomeTick = shellEntry.savedStateHandle.getStateFlow(
        key = "force_home_tick",
        initialValue = 0
    ).collectAsState()
    val restoreHomeContentTick = shellEntry.savedStateHandle.getStateFlow(
        key = "restore_home_content_tick",
        initialValue = 0
    ).collectAsState()
    val restoreMoviesContentTick = shellEntry.savedStateHandle.getStateFlow(
        key = "restore_movies_content_tick",
        initialValue = 0
    ).collectAsState()
    val restoreSeriesContentTick = shellEntry.savedStateHandle.getStateFlow(
        key = "restore_series_content_tick",
        initialValue = 0
    ).collectAsState()
    val restorePlaybackErrorTick = shellEntry.savedStateHandle.getStateFlow(
        key = "playback_error_restore_tick",
        initialValue = 0
    ).collectAsState()
    val contentRequestBackTick = shellEntry.savedStateHandle.getStateFlow(
        key = "content_request_back_tick",
        initialValue = 0
    ).collectAsState()
    val openDownloadLocationSettingsTick = shellEntry.savedStateHandle.getStateFlow(
        key = "open_download_location_settings_tick",
        initialValue = 0
    ).collectAsState()
    val traktNavigationActions: TraktNavigationActions = koinInject()
    // Trakt navigation is bound to this controller while the shell is on screen.
    DisposableEffect(navController) {
        // The effect is keyed on navController. If the controller instance changes, onDispose
        // detaches the old one before the new one is attached.
        traktNavigationActions.attach(navController)
        onDispose { traktNavigationActions.detach(navController) }
    }
    // Reading .value here during composition subscribes this function, so any new token triggers
    // recomposition and MainShell receives the latest eight values.
    val catchupHotstarRestoreToken = restoreCatchupHotstarTick.value
    val homeRestoreToken = restoreHomeTick.value
    val homeContentRestoreToken = restoreHomeContentTick.value
    val moviesContentRestoreToken = restoreMoviesContentTick.value
    val seriesContentRestoreToken = restoreSeriesContentTick.value
    val playbackErrorRestoreToken = restorePlaybackErrorTick.value
    val contentRequestBackToken = contentRequestBackTick.value
    val openDownloadLocationSettingsToken = openDownloadLocationSettingsTick.value

    // Arguments are positional, so the order of these lambdas and tokens must match MainShell's
    // parameter list exactly. Inserting or reordering one shifts every later callback, and the
    // compiler catches it only when the types differ.
    MainShell(
        updateViewModel,
        { route -> navController.navigateWithoutFocusRequest(route) },
        { navController.navigateWithoutFocusRequest(Routes.Home.route) },
        { args ->
            if (sessionState.value.isActive) {
                // The session check runs when the callback fires, not when it is created, and with
                // an inactive session the launch is dropped with no feedback. The states bind by
                // parameter name: launchState as toastMessage, playerArgsState as openResolving,
                // pendingArgsState as loadingLabel and selectedTabState as playerArgsState. Every
                // call in this file repeats that mapping, so a change must be made at all four
                // call sites.
                launchPlayerWithAuth(
                    navController = navController,
                    scope = scope,
                    toastMessage = launchState,
                    openResolving = playerArgsState,
                    loadingLabel = pendingArgsState,
                    prefs = prefs,
                    warmedAccessMap = warmedAccessMap,
                    authRepository = authRepository,
                    playerArgsState = selectedTabState,
                    eventLogger = eventLogger,
                    args = args
                )
            }
        },
        { navController.requestFocusForDestination(Routes.Home.route) },
        { current ->
            errorState.value = null
            // Error and download state are cleared before the session check, so they reset even
            // when no player launch follows.
            downloadState.value = null
            // touch runs in its own coroutine and is not awaited. It proceeds whatever the session
            // state, and the launch below does not wait for it.
            scope.launch { continueWatchingRepository.touch(current.contentId) }
            if (sessionState.value.isActive) {
                // returnTab captures the tab selected at the moment of the click, and the source
                // URL comes from the card's own positionResumeSourceUrl rather than from prefs.
                launchPlayerWithAuth(
                    navController = navController,
                    scope = scope,
                    toastMessage = launchState,
                    openResolving = playerArgsState,
                    loadingLabel = pendingArgsState,
                    prefs = prefs,
                    warmedAccessMap = warmedAccessMap,
                    authRepository = authRepository,
                    playerArgsState = selectedTabState,
                    eventLogger = eventLogger,
                    args = PlayerArgs(
                        contentId = current.contentId,
                        title = current.title,
                        fileUrl = current.positionResumeSourceUrl(),
                        historyId = current.watchHistoryId,
                        videoId = current.videoId,
                        isEpisode = current.isEpisodeCard,
                        subtitleContentType = current.subtitleContentType,
                        returnTab = selectedTabState.value,
                        returnForwardDirection = 1
                    )
                )
            }
        },
        { tab ->
            launchState.value = null
            // launchState is cleared on every tab selection, but navigation to the tab's route
            // happens only with an active session.
            if (sessionState.value.isActive) {
                navController.navigateWithoutFocusRequest(tab.route)
            }
        },
        { route -> navController.requestFocusForDestination(route) },
        { navController.requestFocusForDestination(Routes.Search.route) },
        { route -> navController.navigate(route) },
        { contentId -> navController.navigate(Routes.SeriesDetail.from(contentId)) },
        { contentType -> navController.navigate(Routes.Category.forContent(contentType)) },
        { contentType, title ->
            navController.navigate(Routes.Category.forContent(contentType, title))
        },
        { contentId, name, season, episode ->
            navController.navigate(Routes.SeriesDetail.from(contentId, name, season, episode))
        },
        { route -> navController.popBackStack(route, inclusive = false) },
        { request, startPositionMs, resumeSourceUrl ->
            errorState.value = null
            downloadState.value = null
            scope.launch { continueWatchingRepository.touch(request.contentId) }
            if (sessionState.value.isActive) {
                // Unlike the card path above, the source URL is resolved through
                // prefs.resolveLaunchSourceUrl from the caller's startPositionMs and
                // resumeSourceUrl, with lastSourceUrl passed as null.
                launchPlayerWithAuth(
                    navController = navController,
                    scope = scope,
                    toastMessage = launchState,
                    openResolving = playerArgsState,
                    loadingLabel = pendingArgsState,
                    prefs = prefs,
                    warmedAccessMap = warmedAccessMap,
                    authRepository = authRepository,
                    playerArgsState = selectedTabState,
                    eventLogger = eventLogger,
                    args = PlayerArgs(
                        contentId = request.contentId,
                        title = request.title,
                        fileUrl = prefs.resolveLaunchSourceUrl(
                            sourceUrl = request.fileUrl,
                            lastSourceUrl = null,
                            lastPlaybackPositionMs = startPositionMs,
                            lastResumeSourceUrl = resumeSourceUrl
                        ),
                        historyId = request.historyId,
                        videoId = request.videoId,
                        isEpisode = request.isEpisode,
                        subtitleContentType = request.subtitleContentType,
                        returnTab = selectedTabState.value,
                        returnForwardDirection = 1
                    )
                )
            }
        },
        { contentId, title, fileUrl ->
            if (sessionState.value.isActive) {
                // This path sets only contentId, title and fileUrl, so historyId, videoId,
                // isEpisode and subtitleContentType keep PlayerArgs' defaults. It also neither
                // clears error or download state nor touches continue-watching.
                launchPlayerWithAuth(
                    navController = navController,
                    scope = scope,
                    toastMessage = launchState,
                    openResolving = playerArgsState,
                    loadingLabel = pendingArgsState,
                    prefs = prefs,
                    warmedAccessMap = warmedAccessMap,
                    authRepository = authRepository,
                    playerArgsState = selectedTabState,
                    eventLogger = eventLogger,
                    args = PlayerArgs(
                        contentId = contentId,
                        title = title,
                        fileUrl = fileUrl,
                        returnTab = selectedTabState.value,
                        returnForwardDirection = 1
                    )
                )
            }
        },
        { contentId, name, season ->
            navController.navigate(Routes.SeriesDetail.from(contentId, name, season))
        },
        { contentId, name ->
            navController.navigate(Routes.SeriesDetail.from(contentId, name))
        },
        { contentType, title, query ->
            navController.navigate(Routes.Category.forContent(contentType, title, query))
        },
        { navController.navigate(Routes.CatchupMaster.route) },
        { navController.navigate(Routes.CatchupHotstar.route) },
        catchupHotstarRestoreToken,
        homeRestoreToken,
        homeContentRestoreToken,
        moviesContentRestoreToken,
        seriesContentRestoreToken,
        playbackErrorRestoreToken,
        contentRequestBackToken,
        openDownloadLocationSettingsToken
    )
}
