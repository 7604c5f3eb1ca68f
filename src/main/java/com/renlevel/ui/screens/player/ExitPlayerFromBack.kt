package com.renlevel.ui.screens.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import com.renlevel.data.prefs.TrackPreferencesStore
import com.renlevel.data.watchlist.ContinueWatchingRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Back-press exit: saves watch progress from the current player and screen state, then reports the
 * exit with an empty event.
 */
private class ExitPlayerFromBack(
    private val onExit: (PlayerExitEvent) -> Unit,
    private val itemId: String,
    private val settings: PlayerSettingsState,
    private val tracks: List<Any?>,
    private val player: ExoPlayer,
    private val isPlaying: MutableState<Any?>,
    private val showControls: MutableState<Any?>,
    private val showSettings: MutableState<Any?>,
    private val isBuffering: MutableState<Any?>,
    private val errorMessage: MutableState<Any?>,
    private val subtitleText: MutableState<Any?>,
    private val trackInfo: MutableState<Any?>,
    private val resumeKey: MutableState<Any?>,
    private val resumePositionMs: MutableLongState,
    private val sourceState: State<Any?>,
    private val currentSource: MutableState<Any?>,
    private val durationMs: MutableLongState,
    private val trackSelection: MutableState<Any?>,
    private val retryCount: MutableIntState,
    private val continueWatching: ContinueWatchingRepository,
    private val trackPrefs: TrackPreferencesStore,
    private val persisted: MutableState<Any?>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Called before onExit, so the player position and states are read while the caller still
        // has the screen; the trailing false and "exit" are passed through as they stand.
        persistWatchProgress(
                itemId,
                settings,
                tracks,
                player,
                isPlaying,
                showControls,
                showSettings,
                isBuffering,
                errorMessage,
                subtitleText,
                trackInfo,
                resumeKey,
                resumePositionMs,
                sourceState,
                currentSource,
                durationMs,
                trackSelection,
                retryCount,
                continueWatching,
                trackPrefs,
                persisted,
                false,
                "exit",
            )
        // The exit event carries no payload here; both fields are null.
        onExit(PlayerExitEvent(null, null))
    }
}
