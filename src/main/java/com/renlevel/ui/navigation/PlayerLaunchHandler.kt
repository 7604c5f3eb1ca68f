/*
 * Bundles the player-launch dependencies into one object that can be called like a function taking
 * PlayerArgs. These are the coroutine scope, several UI states, navigation, preferences, saved
 * positions, auth, logging and continue-watching data. Each call forwards all thirteen stored
 * references unchanged, plus the given arguments, to launchPlayerWithResumeCheck. Callers then
 * hold only this handler.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavHostController
import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.ui.screens.player.PlayerArgs
import kotlinx.coroutines.CoroutineScope

/** Lanza player tras comprobar progreso guardado. */
internal class PlayerLaunchHandler(
    private val scope: CoroutineScope,
    private val playbackState: MutableState<*>,
    private val resumeState: MutableState<*>,
    private val selectionState: MutableState<*>,
    private val navController: NavHostController,
    private val errorState: MutableState<*>,
    private val loadingState: MutableState<*>,
    private val appPrefs: AppPrefs,
    private val savedPositions: SnapshotStateMap<String, Long>,
    private val authRepository: AuthRepository,
    private val pendingArgsState: MutableState<*>,
    private val eventLogger: AppEventLogger,
    private val continueWatchingRepository: ContinueWatchingRepository,
) : (PlayerArgs) -> Unit {
    /**
     * Because the class is a (PlayerArgs) -> Unit, an instance can be passed wherever such a
     * callback is expected. invoke adds no logic of its own and keeps no state between calls.
     */
    override fun invoke(args: PlayerArgs) {
        launchPlayerWithResumeCheck(
            scope = scope,
            playbackState = playbackState,
            resumeState = resumeState,
            selectionState = selectionState,
            navController = navController,
            errorState = errorState,
            loadingState = loadingState,
            appPrefs = appPrefs,
            savedPositions = savedPositions,
            authRepository = authRepository,
            pendingArgsState = pendingArgsState,
            eventLogger = eventLogger,
            continueWatchingRepository = continueWatchingRepository,
            args = args,
        )
    }
}
