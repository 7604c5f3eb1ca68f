/*
 * Runs when playback reaches its end: it first saves progress for the finished item through
 * persistWatchProgress, with reason "ended", and then chooses among three outcomes. With a
 * non-empty pendingItems list and a next media item, the player seeks forward and keeps playing.
 * With pendingItems set or exitOnEnded true, it calls onExit once, guarded by exitedState.
 * Otherwise nothing more happens and the player stays on screen. The saving step must come first
 * so the player it reads still sits on the item that ended.
 */
package com.renlevel.ui.screens.player

import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.renlevel.data.prefs.TrackPreferencesStore
import com.renlevel.data.watchlist.ContinueWatchingRepository
import kotlinx.coroutines.CoroutineScope
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.watchlist.ContinueWatchItem

/**
 * Handles the ENDED state: saves the final progress, advances to the next
 * queued item if there is one, and otherwise exits the player when a queue was
 * set or exit-on-end is requested.
 */
internal suspend fun handlePlaybackEnded(
    scope: CoroutineScope,
    pendingItems: List<MediaItem>,
    player: ExoPlayer,
    exitOnEnded: Boolean,
    onExit: (PlayerExitEvent) -> Unit,
    settings: PlayerSettingsState,
    playlist: List<PlayerQueueEntry>,
    focusState: MutableState<String?>,
    trackState: MutableState<String?>,
    positionState: MutableState<Boolean?>,
    loadingState: MutableState<List<TrackChoice>>,
    indexState: MutableState<Boolean>,
    errorState: MutableState<Boolean>,
    queueState: MutableState<ContinueWatchItem?>,
    repeatState: MutableState<Long?>,
    durationState: MutableLongState,
    speedState: State<AuthCredentials?>,
    subtitleState: MutableState<List<TrackChoice>>,
    positionMs: MutableLongState,
    audioState: MutableState<Boolean>,
    indexCounter: MutableIntState,
    repository: ContinueWatchingRepository,
    prefs: TrackPreferencesStore,
    exitState: MutableState<Long?>,
    exitedState: MutableState<Boolean>,
) {
    // Runs before any seek, so the position and current item the save reads belong to the item
    // that just ended rather than the next one.
    persistWatchProgress(
        "PlayerFocus",
        settings,
        playlist.map { it.url },
        player,
        focusState,
        trackState,
        positionState,
        loadingState,
        indexState,
        errorState,
        queueState,
        repeatState,
        durationState,
        speedState,
        subtitleState,
        positionMs,
        audioState,
        indexCounter,
        repository,
        prefs,
        exitState,
        true,
        "ended",
    )

    // Both conditions are needed: on the last of three queued items pendingItems is non-empty but
    // hasNextMediaItem is false, so control falls through to the exit branch.
    if (pendingItems.isNotEmpty() && player.hasNextMediaItem()) {
        runCatching {
            player.seekToNextMediaItem()
            player.playWhenReady = true
        }.onFailure { error ->
            Log.w("ExoPlayerDebug", "failed to advance to next episode on ended", error)
        }
        // Returns even when the seek threw, so a failed advance is only logged; it neither exits
        // nor retries.
        return
    }

    // A lone item with exitOnEnded false skips this branch and leaves the player open.
    if (pendingItems.isNotEmpty() || exitOnEnded) {
        // Exit only once.
        if (!exitedState.value) {
            // The flag is set before onExit runs, so a repeated ENDED callback sees true and does
            // not send a second exit event.
            exitedState.value = true
            onExit(PlayerExitEvent(null, null))
        }
        return
    }
    // Otherwise stay on the player.
}
