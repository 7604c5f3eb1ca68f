/*
 * Shows the downloads screen and wires its three callbacks to navigation. Playback requests go to
 * a remembered PlayerLauncher. Back returns to the "shell" route after bumping a counter in that
 * entry's saved state. Close pops one entry, but only when no content transition is running.
 */
package com.renlevel.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavHostController
import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.downloads.DownloadsScreen
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun DownloadsRoute(
    contentScope: AnimatedContentScope,
    navController: NavHostController,
    scope: CoroutineScope,
    prefs: AppPrefs,
    eventLogger: AppEventLogger,
    authRepository: AuthRepository,
    playerState: MutableState<*>,
    accessState: MutableState<*>,
    warmState: MutableState<*>,
    warmedAccessMap: SnapshotStateMap<*, *>,
    launchState: MutableState<*>,
) {
    // The launcher is rebuilt only when one of these five keys changes. The state holders passed
    // alongside are not keys, so a new holder instance on its own keeps the old launcher.
    val launchPlayer = remember(navController, scope, prefs, eventLogger, authRepository) {
        PlayerLauncher(navController, scope, playerState, accessState, warmState, prefs, warmedAccessMap, authRepository, launchState, eventLogger)
    }
    DownloadsScreen(
        onBack = {
            val shellEntryOrNull = runCatching { navController.getBackStackEntry("shell") }.getOrNull()
            // Increment the shell entry's force_home_tick counter
            shellEntryOrNull?.savedStateHandle?.let { handle ->
                val currentTick = handle.get<Int>("force_home_tick") ?: 0
                // A missing key reads as 0 and is stored as 1, and a stored 4 becomes 5, so each
                // back press writes a new value.
                handle["force_home_tick"] = currentTick + 1
            }
            if (!navController.popBackStack("shell", inclusive = false)) {
                // popBackStack returns false when "shell" is not in the stack. In that case
                // navigate creates it, and launchSingleTop avoids stacking a second copy if it is
                // already on top.
                navController.navigate("shell") { launchSingleTop = true }
            }
        },
        onPlay = launchPlayer,
        onClose = {
            if (!contentScope.transition.isRunning) {
                // Ignoring close while the enter or exit animation runs keeps an extra close from
                // popping one more entry.
                navController.popBackStack()
            }
        },
    )
}
