/*
 * Handles leaving the player through back navigation. It holds every piece of player and screen
 * state that persistWatchProgress needs. It saves watch progress first and only then reports the
 * exit through onExit. The constructor just captures these references, and invoke does all the
 * work when the caller runs it inside a coroutine.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import com.renlevel.data.prefs.TrackPreferencesStore
import com.renlevel.data.watchlist.ContinueWatchingRepository
import kotlinx.coroutines.CoroutineScope
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.watchlist.ContinueWatchItem

internal class ExitPlayerFromBack(
    private val onExit: (PlayerExitEvent) -> Unit,
    private val itemId: String,
    private val settings: PlayerSettingsState,
    private val tracks: List<String>,
    private val player: ExoPlayer,
    private val isPlaying: MutableState<String?>,
    private val showControls: MutableState<String?>,
    private val showSettings: MutableState<Boolean?>,
    private val isBuffering: MutableState<List<TrackChoice>>,
    private val errorMessage: MutableState<Boolean>,
    private val subtitleText: MutableState<Boolean>,
    private val trackInfo: MutableState<ContinueWatchItem?>,
    private val resumeKey: MutableState<Long?>,
    private val resumePositionMs: MutableLongState,
    private val sourceState: State<AuthCredentials?>,
    private val currentSource: MutableState<List<TrackChoice>>,
    private val durationMs: MutableLongState,
    private val trackSelection: MutableState<Boolean>,
    private val retryCount: MutableIntState,
    private val continueWatching: ContinueWatchingRepository,
    private val trackPrefs: TrackPreferencesStore,
    private val persisted: MutableState<Long?>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Arguments are positional, so their order here must stay in step with
        // persistWatchProgress's parameter list. Several names do not match their types, so a swap
        // would only be caught where the types differ. The call ends with the literal false and
        // the tag "exit".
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
        // This line runs only after the suspend save returns, so the exit callback never fires
        // before progress is written. If the save throws, onExit is skipped. The event is sent
        // with both fields null.
        onExit(PlayerExitEvent(null, null))
    }
}
