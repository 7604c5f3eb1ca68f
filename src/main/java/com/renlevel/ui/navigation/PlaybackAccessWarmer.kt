/*
 * Wraps warmPlaybackAccess as a (PlayerArgs) -> Unit so a screen can call it with only PlayerArgs.
 * The other six arguments are fixed when the object is built.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.player.PlayerArgs
import kotlinx.coroutines.CoroutineScope

/** Binds the navigation state so playback access can be warmed from just the [PlayerArgs]. */
internal class PlaybackAccessWarmer(
    private val accessSet: Set<*>,
    private val scope: CoroutineScope,
    private val prefs: AppPrefs,
    private val warmedAccessMap: SnapshotStateMap<*, *>,
    private val warmState: MutableState<*>,
    private val authRepository: AuthRepository,
) : (PlayerArgs) -> Unit {
    /**
     * Each call forwards the captured values and args in the same order. Nothing is stored between
     * calls in this class.
     */
    override fun invoke(args: PlayerArgs) {
        warmPlaybackAccess(accessSet, scope, prefs, warmedAccessMap, warmState, authRepository, args)
    }
}
