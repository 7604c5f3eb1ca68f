/*
 * Wraps launchPlayerWithAuth as a (PlayerArgs) -> Unit. It holds the ten navigation, state, auth
 * and logging values fixed at construction, so screens such as downloads and movie details pass
 * only PlayerArgs. A remembered instance keeps the same object across recompositions.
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

/** Binds the navigation state so a player launch only needs the [PlayerArgs]. */
internal class PlayerLauncher(
    private val navController: NavHostController,
    private val scope: CoroutineScope,
    private val playerState: MutableState<*>,
    private val accessState: MutableState<*>,
    private val warmState: MutableState<*>,
    private val prefs: AppPrefs,
    private val warmedAccessMap: SnapshotStateMap<*, *>,
    private val authRepository: AuthRepository,
    private val launchState: MutableState<*>,
    private val eventLogger: AppEventLogger,
) : (PlayerArgs) -> Unit {
    /**
     * The captured values go out in constructor order, followed by args. Several of them share the
     * MutableState<*> type, so swapping two of them would still compile and silently pass the
     * wrong holder.
     */
    override fun invoke(args: PlayerArgs) {
        launchPlayerWithAuth(
            navController,
            scope,
            playerState,
            accessState,
            warmState,
            prefs,
            warmedAccessMap,
            authRepository,
            launchState,
            eventLogger,
            args,
        )
    }
}
