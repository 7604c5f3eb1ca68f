/*
 * Wraps warmPlaybackAccess as a (PlayerArgs) -> Unit object, binding the contentIds set and the
 * shared state once so callers pass only PlayerArgs.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.player.PlayerArgs
import kotlinx.coroutines.CoroutineScope

/**
 * Here loadingLabel holds a String?, not the PlayerArgs? used by PlayerArgsLaunchHandler, so the
 * two handlers cannot share that state.
 */
internal class PlayerArgsWarmHandler(
    private val contentIds: Set<String>,
    private val scope: CoroutineScope,
    private val prefs: AppPrefs,
    private val warmedAccessMap: SnapshotStateMap<String, Long>,
    private val loadingLabel: MutableState<String?>,
    private val authRepository: AuthRepository
) : (PlayerArgs) -> Unit {
    override fun invoke(args: PlayerArgs) {
        warmPlaybackAccess(
            contentIds = contentIds,
            scope = scope,
            prefs = prefs,
            warmedAccessMap = warmedAccessMap,
            loadingLabel = loadingLabel,
            authRepository = authRepository,
            args = args
        )
    }
}
