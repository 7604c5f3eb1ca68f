/*
 * Wraps launchPlayerWithAuth as a (PlayerArgs) -> Unit object. The states, controller and services
 * are captured once, so any caller holding only the function type can start playback by passing
 * PlayerArgs.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavHostController
import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.player.PlayerArgs
import kotlinx.coroutines.CoroutineScope

/**
 * Unlike the player-launching lambdas in AppNavHostContent, this performs no session check before
 * launching.
 */
internal class PlayerArgsLaunchHandler(
    private val toastMessage: MutableState<String?>,
    private val openResolving: MutableState<PlayerArgs?>,
    private val loadingLabel: MutableState<PlayerArgs?>,
    private val playerArgsState: MutableState<AppTab>,
    private val warmedAccessMap: SnapshotStateMap<String, Long>,
    private val navController: NavHostController,
    private val authRepository: AuthRepository,
    private val eventLogger: AppEventLogger,
    private val prefs: AppPrefs,
    private val scope: CoroutineScope
) : (PlayerArgs) -> Unit {
    /**
     * The MutableState objects themselves are passed, so launchPlayerWithAuth works with their
     * values at call time, not with the values at construction.
     */
    override fun invoke(args: PlayerArgs) {
        launchPlayerWithAuth(
            navController = navController,
            scope = scope,
            toastMessage = toastMessage,
            openResolving = openResolving,
            loadingLabel = loadingLabel,
            prefs = prefs,
            warmedAccessMap = warmedAccessMap,
            authRepository = authRepository,
            playerArgsState = playerArgsState,
            eventLogger = eventLogger,
            args = args
        )
    }
}
