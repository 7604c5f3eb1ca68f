package com.renlevel.ui.screens.player

import androidx.compose.runtime.MutableState
import com.renlevel.data.prefs.TrackPreferencesStore

internal suspend fun persistLocalTrackPreferencesSnapshot(
    store: TrackPreferencesStore,
    positionMs: Long,
    connectedRd: Boolean?,
    watchHistoryRowId: Long?,
    audioTrackState: MutableState<String?>,
    subtitleTrackState: MutableState<String?>
) {
    // Any exception from the store is swallowed, so a failed save never reaches the caller and
    // that snapshot is lost.
    runCatching {
        store.save(
            positionMs = positionMs,
            audioTrack = audioTrackState.value,
            subtitleTrack = subtitleTrackState.value,
            connectedRd = connectedRd,
            watchHistoryRowId = watchHistoryRowId
        )
    }
}
