/*
 * Saves one movie's audio and subtitle track labels, read from the two states at the moment of the
 * call, together with the subtitle-enabled flag and the online subtitle file id.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.MutableState
import com.renlevel.data.prefs.TrackPreferencesStore

internal suspend fun persistLocalTrackPreferencesSnapshot(
    store: TrackPreferencesStore,
    movieId: Long,
    subtitleEnabled: Boolean?,
    onlineSubtitleFileId: Long?,
    audioTrackState: MutableState<String?>,
    subtitleTrackState: MutableState<String?>
) {
    // Any exception from store.save is swallowed here, so a failed save never reaches the caller.
    runCatching {
        store.save(
            movieId = movieId,
            audioLabel = audioTrackState.value,
            subtitleLabel = subtitleTrackState.value,
            subtitleEnabled = subtitleEnabled,
            onlineSubtitleFileId = onlineSubtitleFileId
        )
    }
}
