/*
 * Builds the media items to play, either from a plain URL list or from a queue of entries, then
 * hands them to ExoPlayer at a chosen index and start position. On the way, a cached online
 * subtitle is attached wherever the stored track preferences for a movie have one enabled. The
 * subtitle and movie state is then set or cleared, and the window is asked for a display mode that
 * suits a frame rate guessed from the URLs. prepare and maybeAttachSavedOnlineSubtitle share a Ref
 * cell, and prepare reads it only after every item is built to learn whether any subtitle was
 * attached.
 */
package com.renlevel.ui.screens.player

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.renlevel.data.prefs.TrackPreferencesStore
import com.renlevel.data.watchlist.ContinueWatchItem
import kotlin.jvm.internal.Ref

internal class PlaylistPreparer(
    private val urls: List<String>,
    private val queue: List<PlayerQueueEntry>,
    private val resumeFromWatchlist: Boolean,
    private val playerSettings: PlayerSettingsState,
    private val activity: android.app.Activity?,
    private val player: ExoPlayer,
    private val savedIndexState: MutableIntState,
    private val selectedIndexState: MutableIntState,
    private val appContext: android.content.Context,
    private val trackPrefsStore: TrackPreferencesStore,
    private val subtitleUrlState: MutableState<String?>,
    private val subtitleKeyState: MutableState<String?>,
    private val subtitleEnabledState: MutableState<Boolean>,
    private val subtitleLabelState: MutableState<String?>,
    private val audioTrackState: MutableState<String>,
    private val continueWatchItemState: MutableState<ContinueWatchItem?>,
    private val movieIdState: MutableState<Long?>,
    private val subtitleOptionsState: MutableState<List<com.renlevel.data.opensubtitles.OpenSubtitlesSubtitleItem>>,
    private val sourceUrlState: MutableState<String?>,
    private val lastPrepareTimeState: MutableLongState,
    private val playWhenReadyState: MutableState<Boolean>,
    private val startPositionState: MutableLongState
) {
    internal suspend fun prepare() {
        // With no URLs it returns before any state is touched, even when the queue is not empty.
        if (urls.isEmpty()) return
        // Clamps the saved index, so a saved 5 with 3 URLs becomes 2 and a negative value becomes
        // 0.
        val sourceIndex = savedIndexState.intValue.coerceIn(0, urls.lastIndex)
        selectedIndexState.intValue = sourceIndex
        // Stays null unless the helper attaches a subtitle; on the queue path a later entry
        // overwrites an earlier one, so the last match wins.
        val pendingSubtitleFileId = Ref.ObjectRef<Long?>()
        val mediaItems = if (queue.isEmpty()) {
            if (resumeFromWatchlist) {
                val resumeUrl = urls.getOrNull(sourceIndex) ?: urls.first()
                val baseItem = OptimizedPlayerFactory.buildMediaItem(resumeUrl, audioTrackState.value)
                // Resuming builds a single item, which is why setMediaItems later starts at index
                // 0 in this case.
                listOf(maybeAttachSavedOnlineSubtitle(appContext, pendingSubtitleFileId, trackPrefsStore, subtitleUrlState, subtitleKeyState, subtitleEnabledState, subtitleLabelState, baseItem, continueWatchItemState.value?.movieId))
            } else {
                urls.map { OptimizedPlayerFactory.buildMediaItem(it, audioTrackState.value) }
            }
        } else {
            queue.map { entry ->
                val baseItem = OptimizedPlayerFactory.buildMediaItem(entry.url, entry.title)
                maybeAttachSavedOnlineSubtitle(appContext, pendingSubtitleFileId, trackPrefsStore, subtitleUrlState, subtitleKeyState, subtitleEnabledState, subtitleLabelState, baseItem, entry.watchlistItem?.movieId)
            }
        }
        // The cell holds the subtitle file id recorded by the helper, and that id is what goes
        // into movieIdState; when it is null, the subtitle URL, key, options, source URL and
        // movieIdState are all reset so values from an earlier prepare do not carry over.
        val selectedMovieId = pendingSubtitleFileId.element
        if (selectedMovieId != null) movieIdState.value = selectedMovieId else {
            subtitleUrlState.value = null
            subtitleKeyState.value = null
            movieIdState.value = null
            subtitleOptionsState.value = emptyList()
            sourceUrlState.value = null
        }
        playerSettings.setQuality(sourceIndex)
        // Uses elapsedRealtime, which is monotonic and unaffected by wall-clock changes.
        lastPrepareTimeState.longValue = SystemClock.elapsedRealtime()
        val url = urls.getOrNull(sourceIndex).orEmpty()
        Log.i("ExoPlayerDebug", "prepare sourceIndex=$sourceIndex url=${redactUrlCredentials(url)}")

        // Lock the display to the supported mode of the current resolution whose refresh rate
        // is closest to an integer multiple of the video frame rate.
        activity?.window?.let { window ->
            val frameRate = run {
                // Guesses the frame rate from all URLs joined and lowercased, checking 60, then
                // 30, then 25, so "Show.30FPS.mkv" gives 30.
                val joined = urls.joinToString("|").lowercase()
                when {
                    joined.contains("60fps") || joined.contains("60-fps") -> 60f
                    joined.contains("30fps") || joined.contains("30-fps") -> 30f
                    joined.contains("25fps") || joined.contains("25-fps") -> 25f
                    else -> 24f // Default to cinema cadence
                }
            }
            // A failure in the display-mode lookup is logged and prepare still goes on to start
            // the player.
            runCatching {
                @Suppress("DEPRECATION")
                val display = window.windowManager.defaultDisplay
                val currentMode = display.mode
                // Keeps only modes with the current physical resolution, so switching mode changes
                // the refresh rate alone.
                val supported = display.supportedModes
                    .filter { it.physicalWidth == currentMode.physicalWidth && it.physicalHeight == currentMode.physicalHeight }
                // For 24 fps, 48 Hz scores 0, 50 Hz scores min(2, 22) = 2 and 60 Hz scores min(12,
                // 12) = 12, so 48 Hz wins; modes below fps − 0.5 are dropped first.
                val best = supported
                    .filter { it.refreshRate >= frameRate - 0.5f }
                    .minByOrNull { val remainder = it.refreshRate % frameRate; remainder.coerceAtMost(frameRate - remainder) } // closest integer multiple
                // When no mode survives the filter, the window attributes are left unchanged.
                if (best != null) {
                    val params = window.attributes
                    params.preferredDisplayModeId = best.modeId
                    // Window attributes are copied out, so the change takes effect only once they
                    // are assigned back.
                    window.attributes = params
                    android.util.Log.i("OptimizedPlayer", "displayMode locked fps=$frameRate → mode=${best.modeId} refresh=${best.refreshRate}")
                }
            }.onFailure { android.util.Log.w("OptimizedPlayer", "displayMode lock failed", it) }
        }

        // playWhenReady is set before the items are loaded and prepared.
        player.playWhenReady = playWhenReadyState.value
        // A negative start position is clamped to 0.
        player.setMediaItems(mediaItems, if (resumeFromWatchlist && queue.isEmpty()) 0 else sourceIndex, startPositionState.longValue.coerceAtLeast(0L))
        player.prepare()
    }

}

// Adds the cached online subtitle saved for this movie, if it was left enabled.
private suspend fun maybeAttachSavedOnlineSubtitle(
    context: Context,
    pendingSubtitleFileId: Ref.ObjectRef<Long?>,
    store: TrackPreferencesStore,
    subtitleUrlState: MutableState<String?>,
    subtitleKeyState: MutableState<String?>,
    subtitleEnabledState: MutableState<Boolean>,
    subtitleLabelState: MutableState<String?>,
    item: MediaItem,
    movieId: Long?
): MediaItem {
    // A null or non-positive movie id leaves the item unchanged.
    val id = movieId?.takeIf { it > 0L } ?: return item
    // An exception from the store is swallowed, and the item is returned as it was.
    val selection = runCatching { store.get(id) }.getOrNull() ?: return item
    // Only a selection whose subtitleEnabled is exactly true counts; false or null skips it.
    val fileId = selection.onlineSubtitleFileId?.takeIf { selection.subtitleEnabled == true } ?: return item
    // Uses only a file that is already cached, and nothing is fetched here.
    val file = SubtitleFileCache.findCachedSubtitleFile(context, fileId) ?: return item
    // State is written only after the file is found, so a miss leaves every subtitle state
    // untouched; for example, file id 42 gives the key "os_42".
    pendingSubtitleFileId.element = fileId
    subtitleUrlState.value = ""
    subtitleKeyState.value = "os_$fileId"
    subtitleEnabledState.value = true
    subtitleLabelState.value = selection.subtitleLabel
    val configuration = OptimizedPlayerFactory.buildSubtitleConfiguration(Uri.fromFile(file).toString(), null, "os_$fileId")
    // setSubtitleConfigurations replaces any subtitle configurations the item already had with
    // this single local file.
    return item.buildUpon().setSubtitleConfigurations(listOf(configuration)).build()
}
