/*
 * Saves progress for the queue entry being left when playback moves to another item. It resolves
 * which position to store and labels the move as automatic or manual. The actual save is delegated
 * to persistWatchProgressFor, with the entry's watchlist item and the passed state holders.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renlevel.data.prefs.TrackPreferencesStore
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.watchlist.ContinueWatchItem

/** Saves watch progress for the entry being left when the player moves to another media item. */
internal suspend fun saveWatchProgressOnTransition(
    entry: PlayerQueueEntry,
    source: String,
    startPositionMs: Long,
    fallbackPositionMs: Long,
    autoNext: Boolean,
    settings: PlayerSettingsState,
    speedState: State<AuthCredentials?>,
    focusState: MutableState<List<TrackChoice>>,
    trackState: MutableState<List<TrackChoice>>,
    positionState: MutableLongState,
    loadingState: MutableState<Boolean>,
    indexState: MutableIntState,
    repository: ContinueWatchingRepository,
    prefs: TrackPreferencesStore,
    exitState: MutableState<Long?>,
) {
    // Only a strictly positive start position is used: a start of 12000 saves 12000, while a start
    // of 0 with a fallback of 45000 saves 45000. A negative start also takes the fallback.
    val savedPositionMs = startPositionMs.takeIf { it > 0L } ?: fallbackPositionMs
    // The flag changes only this reason label that goes along with the save.
    val reason = if (autoNext) "auto-next" else "skip-next"
    // Both savedPositionMs and the unmodified startPositionMs are passed, so the callee gets both
    // the resolved and the raw value. The trailing false and nulls are fixed for every transition.
    persistWatchProgressFor(
        settings,
        "PlayerFocus",
        speedState,
        focusState,
        trackState,
        positionState,
        loadingState,
        indexState,
        repository,
        prefs,
        exitState,
        entry.watchlistItem,
        source,
        savedPositionMs,
        startPositionMs,
        true,
        reason,
        false,
        null,
        null,
        null,
    )
}
