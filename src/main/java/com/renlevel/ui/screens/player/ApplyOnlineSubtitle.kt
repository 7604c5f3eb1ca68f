/*
 * Reuses a cached OpenSubtitles file or downloads and writes one, attaches it as the only subtitle
 * configuration of the current ExoPlayer media item, and leaves playback paused with the
 * controller shown. The file travels from the cache, or from the repository's resolved URL through
 * fetchSubtitleBytes and writeSubtitleFile, into a subtitle configuration. Selecting the new text
 * track is left to applyPendingOnlineSubtitle, launched in the given scope. Shared Compose state
 * records the applied label, language and file id, and persistLocalTrackPreferencesSnapshot saves
 * them.
 */
package com.renlevel.ui.screens.player

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.renlevel.data.opensubtitles.OpenSubtitlesAuthRequiredException
import com.renlevel.data.opensubtitles.OpenSubtitlesRepository
import com.renlevel.data.opensubtitles.OpenSubtitlesSubtitleItem
import com.renlevel.data.opensubtitles.OpenSubtitlesUserQuotaInfo
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.TrackPreferencesStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import com.renlevel.data.watchlist.ContinueWatchItem

internal suspend fun applyOnlineSubtitle(
    context: Context,
    item: OpenSubtitlesSubtitleItem,
    openSubtitlesRepository: OpenSubtitlesRepository,
    player: ExoPlayer,
    prefs: AppPrefs,
    scope: CoroutineScope,
    isResolvingDownload: MutableState<Boolean>,
    client: OkHttpClient,
    appliedSubtitleLanguage: MutableState<String?>,
    appliedSubtitleLabel: MutableState<String?>,
    hasExternalSubtitleApplied: MutableState<Boolean?>,
    appliedlocalSubtitleLabel: MutableState<String?>,
    pendingSubtitleSelection: MutableState<Boolean>,
    isSubtitleOperationPending: MutableState<Boolean>,
    isPausedForSubtitle: MutableState<Boolean>,
    showControls: MutableState<Boolean>,
    playerViewState: MutableState<PlayerView?>,
    onlineSubtitleUiState: MutableState<OnlineSubtitleUiState>,
    activeExternalSubtitleFileId: MutableState<Long?>,
    mediaPreferenceKey: MutableState<ContinueWatchItem?>,
    trackPreferencesStore: TrackPreferencesStore,
    selectedAudioTrackLabel: MutableState<String?>,
    userQuotaInfo: MutableState<OpenSubtitlesUserQuotaInfo?>,
) {
    try {
        // A cache hit keyed by fileId skips URL resolution and the network download entirely.
        val cachedSubtitle = SubtitleFileCache.findCachedSubtitleFile(context, item.fileId)
        val file = if (cachedSubtitle != null) {
            Log.i("ExoPlayerDebug", "onlineSubtitle cache hit fileId=${item.fileId}")
            cachedSubtitle
        } else {
            // The callback clears isResolvingDownload; the repository decides when to call it.
            val downloadUrl = openSubtitlesRepository.resolveDownloadUrl(item.fileId) { isResolvingDownload.value = false }
            // Fetching and writing run on the IO dispatcher, and the File returned by
            // writeSubtitleFile becomes the value of this branch.
            val content = withContext(Dispatchers.IO) {
                fetchSubtitleBytes(downloadUrl, client)
            }
            Log.i("ExoPlayerDebug", "onlineSubtitle downloaded ${content.size} bytes fileId=${item.fileId}")
            withContext(Dispatchers.IO) {
                writeSubtitleFile(context, item, downloadUrl, content)
            }
        }
        val uri = Uri.fromFile(file)
        // Blank codes and "und" in any case become null, so no language is declared; for example
        // "UND" gives null while "en" passes through.
        val lang = item.language.takeIf { it.isNotBlank() && !it.equals("und", ignoreCase = true) }
        // For fileId 12345 this gives "os_12345", which is both set on subConfig and stored in
        // appliedSubtitleLabel for applyPendingOnlineSubtitle.
        val label = "os_${item.fileId}"

        Log.d("ExoPlayerDebug", "applyOnlineSubtitle fileId='${item.fileId}' label='$label' lang='${lang}'")

        val subConfig        = OptimizedPlayerFactory.buildSubtitleConfiguration(uri.toString(), lang, label)
        // The position is captured before the replacement so seekTo can restore it, and negative
        // values clamp to 0.
        val resumePosition = player.currentPosition.coerceAtLeast(0L)
        // With no current item the function returns quietly, before any state or preference is
        // changed.
        val currentItem    = player.currentMediaItem ?: return
        // This list replaces all existing subtitle configurations, so only this one external
        // subtitle stays attached.
        val newItem        = currentItem.buildUpon()
            .setSubtitleConfigurations(listOf(subConfig))
            .build()

        // Enable text tracks so the new subtitle can be selected
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)  // Allow subtitle tracks
            .clearOverridesOfType(C.TRACK_TYPE_TEXT)          // Clear any previous overrides
            .build()

        // Set pending flags BEFORE replacing media item
        appliedSubtitleLanguage.value = lang ?: ""
        appliedSubtitleLabel.value = label
        hasExternalSubtitleApplied.value = true
        appliedlocalSubtitleLabel.value = item.displayTitle
        prefs.setSubtitlesEnabled(true)
        Log.d("ExoPlayerDebug", "pending flags set: label='$label' lang='${appliedSubtitleLanguage.value}'")

        // Turning off playWhenReady before the replacement keeps playback from starting while the
        // new item prepares.
        player.playWhenReady = false
        player.replaceMediaItem(player.currentMediaItemIndex, newItem)
        player.seekTo(resumePosition)
        // The call is launched, not awaited, so track selection runs alongside the rest of this
        // function.
        scope.launch {
            applyPendingOnlineSubtitle(
                player,
                scope,
                "ExoPlayerDebug",
                appliedSubtitleLanguage,
                pendingSubtitleSelection,
                appliedSubtitleLabel,
                "onlineSubtitle",
            )
        }

        // Keep paused so the controller stays visible
        player.playWhenReady = false
        player.pause()

        // A controller timeout of 0 turns off auto-hide, so the controls stay up until something
        // else hides them.
        isSubtitleOperationPending.value = true
        isPausedForSubtitle.value = true
        showControls.value = true
        playerViewState.value?.setUseController(true)
        playerViewState.value?.setControllerAutoShow(true)
        playerViewState.value?.setControllerShowTimeoutMs(0)
        setControllerFocusable("PlayerFocus", playerViewState.value, true)

        // post defers showController until the view processes its queue, after the settings above
        // have been applied.
        playerViewState.value?.post {
            playerViewState.value?.showController()
            Log.d("PlayerFocus", "requestControllerFocus called")
        }

        onlineSubtitleUiState.value = OnlineSubtitleUiState.Applied(item.language, item.displayTitle)
        activeExternalSubtitleFileId.value = item.fileId
        persistLocalTrackPreferencesSnapshot(
            scope,
            mediaPreferenceKey,
            hasExternalSubtitleApplied,
            activeExternalSubtitleFileId,
            trackPreferencesStore,
            selectedAudioTrackLabel,
            appliedlocalSubtitleLabel,
        )
        // Refresh the remaining download quota
        userQuotaInfo.value = openSubtitlesRepository.getUserQuotaInfo()
    } catch (throwable: Throwable) {
        // Cancellation is rethrown so it propagates instead of being shown as a download error.
        if (throwable is CancellationException) throw throwable

        // Only the language and label are reset; hasExternalSubtitleApplied, the subtitles
        // preference and any media item already replaced keep their values.
        appliedSubtitleLanguage.value = null
        appliedSubtitleLabel.value= null

        // Auth-required errors only clear the resolving flag and leave onlineSubtitleUiState
        // unchanged.
        if (throwable is OpenSubtitlesAuthRequiredException) {
            isResolvingDownload.value = false
            return
        }
        // A null or blank message falls back to "Download failed".
        onlineSubtitleUiState.value =
            OnlineSubtitleUiState.Error(throwable.message?.takeIf { it.isNotBlank() }
                ?: "Download failed")

    }
}
