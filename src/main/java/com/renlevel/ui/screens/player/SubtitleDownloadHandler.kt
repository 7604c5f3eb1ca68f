/*
 * Handles a chosen OpenSubtitles item by marking its file id as downloading in the shared UI
 * state, then launching applyOnlineSubtitle in the given scope. The class keeps no logic of its
 * own. It only holds the services and MutableState holders the player screen passes in, and
 * forwards all of them on each call.
 */
package com.renlevel.ui.screens.player

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.renlevel.data.opensubtitles.OpenSubtitlesRepository
import com.renlevel.data.opensubtitles.OpenSubtitlesSubtitleItem
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.TrackPreferencesStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.data.opensubtitles.OpenSubtitlesUserQuotaInfo
import androidx.media3.ui.PlayerView

class SubtitleDownloadHandler(
    private val scope: CoroutineScope,
    private val downloadState: MutableState<OnlineSubtitleUiState>,
    private val context: Context,
    private val repository: OpenSubtitlesRepository,
    private val player: ExoPlayer,
    private val prefs: AppPrefs,
    private val subtitleListState: MutableState<Boolean>,
    private val httpClient: OkHttpClient,
    private val downloadedSubtitleState: MutableState<String?>,
    private val loadingState: MutableState<String?>,
    private val errorState: MutableState<Boolean?>,
    private val selectedTrackState: MutableState<String?>,
    private val subtitleOffsetState: MutableState<Boolean>,
    private val subtitleEnabledState: MutableState<Boolean>,
    private val fontSizeState: MutableState<Boolean>,
    private val positionState: MutableState<Boolean>,
    private val durationState: MutableState<PlayerView?>,
    private val searchResultsState: MutableState<Long?>,
    private val pendingDownloadState: MutableState<ContinueWatchItem?>,
    private val trackPreferences: TrackPreferencesStore,
    private val syncState: MutableState<String?>,
    private val ratingState: MutableState<OpenSubtitlesUserQuotaInfo?>
) : app.player.callbacks.SubtitleCallback {

    /**
     * The Downloading state is set synchronously, before the coroutine starts, so the UI reflects
     * the pick at once. downloadState is also passed into the launched routine, so that routine
     * receives the same holder.
     */
    override fun invoke(item: OpenSubtitlesSubtitleItem) {
        downloadState.value = OnlineSubtitleUiState.Downloading(item.fileId)
        scope.launch {
            // Arguments are passed by position and must follow applyOnlineSubtitle's parameter
            // order. Several holders share a type, such as the MutableState<Boolean> and
            // MutableState<String?> ones, so swapping two of them still compiles but wires the
            // wrong state.
            applyOnlineSubtitle(
                context, item, repository, player, prefs, scope, subtitleListState,
                httpClient, downloadedSubtitleState, loadingState, errorState,
                selectedTrackState, subtitleOffsetState, subtitleEnabledState, fontSizeState,
                positionState, durationState, downloadState, searchResultsState,
                pendingDownloadState, trackPreferences, syncState, ratingState
            )
        }
    }
}
