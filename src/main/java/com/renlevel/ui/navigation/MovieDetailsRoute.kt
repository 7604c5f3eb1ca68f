/*
 * Shows details for the movieId route argument, with a view model obtained through Koin. It hands
 * the screen two PlayerArgs callbacks: one launches the player, and one warms playback access
 * before a launch. Both callbacks share warmedAccessMap, so what the warmer stores there is
 * visible to the launcher.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.moviedetails.MovieDetailsScreen
import com.renlevel.viewModels.MovieDetailsViewModel
import kotlinx.coroutines.CoroutineScope
import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun MovieDetailsRoute(
    navController: NavHostController,
    scope: CoroutineScope,
    prefs: AppPrefs,
    eventLogger: AppEventLogger,
    authRepository: AuthRepository,
    accessSet: Set<*>,
    playerState: MutableState<*>,
    accessState: MutableState<*>,
    warmState: MutableState<*>,
    warmedAccessMap: SnapshotStateMap<*, *>,
    launchState: MutableState<*>,
    backStackEntry: NavBackStackEntry,
) {
    // With no movieId argument, the route returns before composing anything.
    val movieId = backStackEntry.arguments?.getString("movieId") ?: return
    val viewModel = koinViewModel<MovieDetailsViewModel>()
    // The launcher is rebuilt only when one of these five keys changes. Swapping only a state
    // holder keeps the old instance.
    val launchPlayer = remember(navController, scope, prefs, eventLogger, authRepository) {
        PlayerLauncher(navController, scope, playerState, accessState, warmState, prefs, warmedAccessMap, authRepository, launchState, eventLogger)
    }
    // accessSet is part of the key, so a changed set of access entries yields a new warmer bound
    // to it.
    val warmPlayback = remember(accessSet, scope, prefs, authRepository) {
        PlaybackAccessWarmer(accessSet, scope, prefs, warmedAccessMap, launchState, authRepository)
    }
    MovieDetailsScreen(
        movieId = movieId,
        viewModel = viewModel,
        navController = navController,
        onPlay = launchPlayer,
        onPrepareAccess = warmPlayback,
    )
}
