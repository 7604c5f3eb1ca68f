/*
 * Saves watch progress at intervals while a continue-watching item exists. Every two minutes, it
 * checks that playback is running undisturbed. If so, it passes all the player state it was given
 * to persistWatchProgress, tagged "heartbeat". The loop never ends by itself and stops only when
 * its coroutine is cancelled.
 */
package com.renlevel.ui.screens.player

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import com.renlevel.data.prefs.TrackPreferencesStore
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.data.watchlist.ContinueWatchingRepository
import kotlinx.coroutines.delay
import com.renlevel.data.prefs.AuthCredentials

private suspend fun runHeartbeat(settings: PlayerSettingsState,continueWatch: MutableState<ContinueWatchItem?>,isPlaying: MutableState<Boolean>,isSeeking: MutableState<Boolean>,lastHeartbeatAt: MutableLongState,playbackItems: List<String>,player: ExoPlayer,urlState: MutableState<String?>,titleState: MutableState<String?>,posterState: MutableState<Boolean?>,audioTrackId: MutableState<List<TrackChoice>>,subtitleTrackId: MutableState<Boolean>,subtitleUrl: MutableState<Boolean>,qualityLabel: MutableState<Long?>,resumeMs: MutableLongState,trackWatching: State<AuthCredentials?>,activePlaySession: MutableState<List<TrackChoice>>,lastProgressSaveMs: MutableLongState,activeEpisodeId: MutableState<Boolean>,seekRetryCount: MutableIntState,continueRepository: ContinueWatchingRepository,trackPrefs: TrackPreferencesStore,playbackStreamKey: MutableState<Long?>)
{
    // Without a continue-watching item there is nothing to save, so no loop starts.
    if(continueWatch.value == null)
    {
        return
    }
    while(true)
    {
        // The wait comes first, so the earliest save happens 120 s after start.
        delay(120_000L)
        // Save progress only during undisturbed playback
        if(isPlaying.value && !isSeeking.value && !settings.isPanelVisible && SystemClock.elapsedRealtime() >= lastHeartbeatAt.longValue)
        {
            // lastHeartbeatAt works as an elapsedRealtime gate: a tick before that time is
            // skipped, and the check runs again two minutes later.
            persistWatchProgress("PlayerFocus",settings,playbackItems,player,urlState,titleState,posterState,audioTrackId,subtitleTrackId,subtitleUrl,continueWatch,qualityLabel,resumeMs,trackWatching,activePlaySession,lastProgressSaveMs,activeEpisodeId,seekRetryCount,continueRepository,trackPrefs,playbackStreamKey,false,"heartbeat")
        }
    }
}
