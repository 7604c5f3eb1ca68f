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

/**
 * Holds everything downloadSubtitle needs so the handler can be passed as a plain callback that
 * takes one subtitle item.
 */
class SubtitleDownloadHandler(
    private val scope: CoroutineScope,
    private val downloadState: MutableState<Any?>,
    private val context: Context,
    private val repository: OpenSubtitlesRepository,
    private val player: ExoPlayer,
    private val prefs: AppPrefs,
    private val subtitleListState: MutableState<Any?>,
    private val httpClient: OkHttpClient,
    private val downloadedSubtitleState: MutableState<Any?>,
    private val loadingState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val selectedTrackState: MutableState<Any?>,
    private val subtitleOffsetState: MutableState<Any?>,
    private val subtitleEnabledState: MutableState<Any?>,
    private val fontSizeState: MutableState<Any?>,
    private val positionState: MutableState<Any?>,
    private val durationState: MutableState<Any?>,
    private val searchResultsState: MutableState<Any?>,
    private val pendingDownloadState: MutableState<Any?>,
    private val trackPreferences: TrackPreferencesStore,
    private val syncState: MutableState<Any?>,
    private val ratingState: MutableState<Any?>
) : (OpenSubtitlesSubtitleItem) -> Unit {

    override fun invoke(item: OpenSubtitlesSubtitleItem) {
        // Set before launching so the UI marks this file as downloading at once.
        downloadState.value = OnlineSubtitleUiState.Downloading(item.fileId)
        scope.launch {
            // Arguments are positional, and scope and downloadState sit in different places than
            // in the constructor, so keep this order in step with downloadSubtitle.
            downloadSubtitle(
                context, item, repository, player, prefs, scope, subtitleListState,
                httpClient, downloadedSubtitleState, loadingState, errorState,
                selectedTrackState, subtitleOffsetState, subtitleEnabledState, fontSizeState,
                positionState, durationState, downloadState, searchResultsState,
                pendingDownloadState, trackPreferences, syncState, ratingState
            )
        }
    }
}
