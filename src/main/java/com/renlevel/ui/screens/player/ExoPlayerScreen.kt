/*
 * Runs the TV ExoPlayer screen and the helpers it calls: saving continue-watching progress and
 * per-movie track choices, controller focus and visibility, center-tap pause and resume, applying
 * a chosen online subtitle once its track appears, naming sources, and building the settings rows.
 * The composable collects preference flows, builds a player keyed on the source list and the
 * output settings, and shares its state objects with PlaylistPreparer, PlayerKeyHandler,
 * SubtitleDownloadHandler and the player listeners, so a write from any of them reaches the others
 * and the UI. Progress saving goes through persistWatchProgress into persistWatchProgressFor,
 * which throttles saves against the last saved position, completion flag and 5% progress bucket.
 * The last saved position starts at -1, which means nothing has been saved yet, so the first save
 * is never throttled.
 */
@file:JvmName("ExoPlayerScreenKt")
@file:JvmMultifileClass

package com.renlevel.ui.screens.player

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerView
import androidx.media3.ui.R
import androidx.tv.material3.Text
import app.player.callbacks.PlayerControllerVisibilityListener
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.data.opensubtitles.OpenSubtitlesRepository
import com.renlevel.data.opensubtitles.OpenSubtitlesSubtitleItem
import com.renlevel.data.opensubtitles.OpenSubtitlesUserQuotaInfo
import com.renlevel.data.prefs.AppLanguage
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.prefs.BufferProfile
import com.renlevel.data.prefs.TrackPreferencesStore
import com.renlevel.data.remote.repository.MoviesRepository
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.viewModels.NextEpisodeViewModel
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Only the played and scrubber colours depend on focus; the buffered and unplayed colours are the
 * same in both states. Each hex literal is a Long holding ARGB bits, and toInt keeps its low 32
 * bits as the signed int that the view setters take.
 */
fun applyTimeBarColors(bar: DefaultTimeBar, focused: Boolean) {
    if (focused) {
        bar.setPlayedColor(0xFF2B8BFF.toInt())
        bar.setScrubberColor(0xFF5BB1FF.toInt())
    } else {
        bar.setPlayedColor(0xFFFFFFFF.toInt())
        bar.setScrubberColor(0xFFFFFFFF.toInt())
    }
    bar.setBufferedColor(0xFFB0BAC5.toInt())
    bar.setUnplayedColor(0xFF4A5563.toInt())
}

fun setStateTrue(state: MutableState<Boolean>) {
    state.value = true
}

/**
 * Opens the panel in its non-fullscreen mode with the first row selected. sections must not be
 * empty, because sections[0] is read; that section's current value is written into subtitleTrack.
 */
fun openPlayerSettings(settingsState: PlayerSettingsState, sections: List<SettingSection>) {
    settingsState.visible.value = true
    settingsState.fullscreen.value = false
    settingsState.audioTrack.intValue = 0
    settingsState.selectedIndex.intValue = 0
    // Preselect the current option of the first section.
    settingsState.subtitleTrack.intValue = settingsState.getValueForSection(sections[0].key)
}

fun persistLocalTrackPreferencesSnapshot(
    scope: CoroutineScope,
    currentItem: MutableState<ContinueWatchItem?>,
    subtitleEnabled: MutableState<Boolean?>,
    subtitleDelayMs: MutableState<Long?>,
    trackPreferencesStore: TrackPreferencesStore,
    selectedAudioLabel: MutableState<String?>,
    selectedSubtitleLabel: MutableState<String?>,
) {
    // No save happens without a current item whose movieId is above zero.
    val movieId = currentItem.value?.movieId?.takeIf { it > 0L } ?: return
    val enabled = subtitleEnabled.value
    // A delay is stored only when subtitles are explicitly enabled. A false or null flag stores a
    // null delay.
    val delayMs = if (enabled == true) subtitleDelayMs.value else null
    // The two label states are read inside the coroutine, so they hold whatever values they have
    // when it runs, not the values at call time.
    scope.launch {
        trackPreferencesStore.save(
            movieId,
            selectedAudioLabel.value,
            selectedSubtitleLabel.value,
            enabled,
            delayMs,
        )
    }
}

/**
 * Builds an updated continue-watching item from the given position and the track selection, saves
 * it unless it barely differs from the last save, then stores the movie's track preferences. It
 * returns without saving when item is null, when neither the credentials nor the item give a
 * non-blank username, or when playback has not ended and the position is below 5 s.
 */
suspend fun persistWatchProgressFor(
    settingsState: PlayerSettingsState,
    tag: String,
    authCredentials: State<AuthCredentials?>,
    audioChoices: MutableState<List<TrackChoice>>,
    subtitleChoices: MutableState<List<TrackChoice>>,
    lastSavedPositionSec: MutableLongState,
    lastSavedCompleted: MutableState<Boolean>,
    lastSavedProgressBucket: MutableIntState,
    repository: ContinueWatchingRepository,
    trackPreferencesStore: TrackPreferencesStore,
    subtitleDelayMs: MutableState<Long?>,
    item: ContinueWatchItem?,
    playbackSource: String,
    positionMs: Long,
    durationMs: Long,
    ended: Boolean,
    reason: String,
    updateSavedState: Boolean,
    audioLabelOverride: String?,
    subtitleLabelOverride: String?,
    subtitleEnabledOverride: Boolean?,
) {
    if (item == null) return
    // Logged-in credentials win over the username stored on the item; a blank credential name
    // falls back to the item's.
    val username = authCredentials.value?.username?.takeIf { !it.isBlank() } ?: item.username
    if (username.isBlank()) return

    val safeDurationMs = durationMs.coerceAtLeast(0L)
    // An ended playback counts as watched to the full duration, whatever position was passed in.
    val effectivePositionMs = if (ended) safeDurationMs else positionMs.coerceAtLeast(0L)
    // Very short playback is not worth recording unless it ended.
    if (!ended && effectivePositionMs < 5000L) return

    // Example: 1,800,000 ms of 3,600,000 ms gives 50.0. With an unknown (zero) duration the item's
    // old progress is kept, and an ended playback is always 100. The result is clamped to 0 to
    // 100.
    val progressPercent = (
        if (!ended) {
            if (safeDurationMs > 0L) 100.0 * (effectivePositionMs.toDouble() / safeDurationMs) else item.progress
        } else {
            100.0
        }
        ).coerceIn(0.0, 100.0)

    // A blank source falls back to the item's resolved source. If that is blank too, path and
    // playbackUrl below keep the item's own values.
    var source = playbackSource.trim()
    if (source.isBlank()) {
        source = item.resolvedPlaybackSource()
    }

    // An explicit override wins. Otherwise the label of the audio choice at the selected index is
    // used; an out-of-range index or a blank label gives null.
    val audioLabel = audioLabelOverride
        ?: audioChoices.value.getOrNull(settingsState.audio.intValue)
            ?.label
            ?.takeIf { !it.isBlank() }

    // When either override is given, both come from the overrides, and a missing enabled flag
    // counts as false.
    val subtitleSnapshot = if (subtitleLabelOverride == null && subtitleEnabledOverride == null) {
        subtitleSelectionFor(settingsState.subtitles.intValue, subtitleChoices.value)
    } else {
        SubtitleSelectionSnapshot(subtitleEnabledOverride ?: false, subtitleLabelOverride)
    }
    val subtitleEnabled = subtitleSnapshot.enabled

    Log.d(
        tag,
        "watchlistTrackState reason=$reason audioChoices=${audioChoices.value.size}" +
            " selectedAudioIdx=${settingsState.audio.intValue} audioLabel=$audioLabel" +
            " subtitleChoices=${subtitleChoices.value.size}" +
            " selectedSubIdx=${settingsState.subtitles.intValue}" +
            " subLabel=${subtitleSnapshot.label} subEnabled=$subtitleEnabled",
    )

    // The item counts as completed at 95% progress or when playback ended, so an item is marked
    // complete shortly before the end.
    val updated = item.copy(
        username = username,
        path = if (source.isBlank()) item.path else source,
        watchDuration = TimeUnit.MILLISECONDS.toSeconds(effectivePositionMs),
        progress = progressPercent,
        isCompleted = ended || progressPercent >= 95.0,
        selectedAudioLabel = audioLabel,
        selectedSubtitleLabel = subtitleSnapshot.label,
        selectedSubtitleEnabled = subtitleEnabled,
        playbackUrl = if (source.isBlank()) item.playbackUrl else source,
    )

    // Progress is grouped into 5% buckets. Example: 47.9% gives 47 / 5 = 9, and 50.0% gives 10, so
    // crossing 50% forces a save.
    val progressBucket = updated.progress.toInt() / 5
    // Ending, exiting and pausing always save and bypass the throttle below.
    val forceSave = ended || reason == "exit" || reason == "pause"
    // A negative last position means nothing has been saved yet; Long.MAX_VALUE lies outside 0
    // until 120, so that save is never skipped. A backward seek gives a negative delta and is also
    // saved. Example: last saved 600 s and now at 700 s in the same bucket is skipped; at 720 s it
    // is saved.
    val positionDeltaSec = if (lastSavedPositionSec.longValue < 0L) {
        Long.MAX_VALUE
    } else {
        updated.watchDuration - lastSavedPositionSec.longValue
    }
    // Skip saves that would not change anything meaningful since the last one.
    if (!forceSave &&
        lastSavedCompleted.value == updated.isCompleted &&
        positionDeltaSec in 0L until 120L &&
        progressBucket == lastSavedProgressBucket.intValue
    ) {
        Log.d(tag, "watchlistSaveSkipped reason=$reason pos=${updated.watchDuration}s")
        return
    }

    Log.d(
        tag,
        "watchlistSave reason=$reason movieId=${updated.movieId} completed=${updated.isCompleted}" +
            " pos=${updated.watchDuration}s progress=${updated.progress}",
    )

    // Exceptions from the repository are caught. The throttle markers move only when the save
    // returns true and the caller asked for it, so a failed save leaves them in place and the next
    // call tries again.
    val saveResult = runCatching { repository.save(updated) }
    if (saveResult.getOrNull() == true && updateSavedState) {
        lastSavedPositionSec.longValue = updated.watchDuration
        lastSavedCompleted.value = updated.isCompleted
        lastSavedProgressBucket.intValue = progressBucket
    }
    saveResult.exceptionOrNull()?.let { error ->
        Log.w(tag, "watchlistSaveFailed reason=$reason", error)
    }

    // Track preferences are written only for a real movie id with at least one track field set.
    // This runs even when the progress save above failed; the delay is kept only when subtitles
    // are enabled.
    if (updated.movieId <= 0L ||
        (updated.selectedAudioLabel == null &&
            updated.selectedSubtitleLabel == null &&
            updated.selectedSubtitleEnabled == null)
    ) {
        return
    }
    // A failure in the preference store is swallowed and does not reach the caller.
    runCatching {
        trackPreferencesStore.save(
            updated.movieId,
            updated.selectedAudioLabel,
            updated.selectedSubtitleLabel,
            updated.selectedSubtitleEnabled,
            if (updated.selectedSubtitleEnabled == true) subtitleDelayMs.value else null,
        )
    }
}

fun focusPlayPauseControl(tag: String, playerView: PlayerView?) {
    // Takes the first control this layout provides, in the order listed, and falls back to the
    // settings button.
    val target: View? = playerView?.findViewById(R.id.exo_play_pause)
        ?: playerView?.findViewById(R.id.exo_pause)
        ?: playerView?.findViewById(R.id.exo_play)
        ?: playerView?.findViewById(R.id.exo_settings)
    // The focus request is posted, so it runs after the messages already queued on the view's
    // thread. With no view, nothing happens.
    playerView?.post {
        val focused = target?.requestFocus() == true
        Log.d(tag, "controllerFocusRequest focused=$focused")
    }
}

/**
 * Switches whether the controller's child views can take focus. It returns silently when there is
 * no view or the layout has no exo_controller.
 */
fun setControllerFocusable(tag: String, playerView: PlayerView?, enabled: Boolean) {
    if (playerView == null) return
    val controller = playerView.findViewById<ViewGroup>(R.id.exo_controller) ?: return
    controller.descendantFocusability = if (enabled) {
        ViewGroup.FOCUS_AFTER_DESCENDANTS
    } else {
        ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }
    // Blocking descendants alone does not remove focus a child already holds, so the focus is also
    // cleared.
    if (!enabled) {
        controller.clearFocus()
    }
    Log.d(tag, "controllerFocusable enabled=$enabled")
}

fun suppressController(suppressUntilMs: MutableLongState, playerView: PlayerView?) {
    // The deadline is 800 ms from now on the elapsed-realtime clock. Code that gets the same state
    // can use it to ignore controller shows in that window.
    suppressUntilMs.longValue = SystemClock.elapsedRealtime() + 800L
    // Turning the controller off hides it at once. It is turned back on in a posted message, so it
    // becomes usable again without being shown by this call.
    playerView?.useController = false
    playerView?.hideController()
    playerView?.post { playerView.useController = true }
}

/**
 * Handles a tap on the center of the video and returns true when it consumed the tap. The first
 * matching case wins: pause if playing, buffering or loading; resume if a center tap paused; show
 * the controller while loading. While the settings panel is shown or the settings button has focus
 * it returns false and leaves the tap to other handlers.
 */
internal fun handleCenterTap(
    settings: PlayerSettingsState,
    player: ExoPlayer,
    scope: CoroutineScope,
    pendingLabels: SnapshotStateList<String>,
    isBuffering: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    pausedByCenter: MutableState<Boolean>,
    focusFlag: MutableState<Boolean>,
    controlsFlag: MutableState<Boolean>,
    requestIds: List<String>,
    menuFlag: MutableState<String?>,
    watchItem: MutableState<String?>,
    positionOverride: MutableState<Boolean?>,
    durationState: MutableState<List<TrackChoice>>,
    authState: MutableState<Boolean>,
    pendingPosition: MutableState<Boolean>,
    positionState: MutableState<ContinueWatchItem?>,
    pendingSubtitle: MutableState<Long?>,
    lastPosition: MutableLongState,
    lastSaved: State<AuthCredentials?>,
    trackSelection: MutableState<List<TrackChoice>>,
    seekBase: MutableLongState,
    audioLabel: MutableState<Boolean>,
    selectedIndex: MutableIntState,
    repository: ContinueWatchingRepository,
    store: TrackPreferencesStore,
    subtitleLabel: MutableState<Long?>,
    menuShown: MutableState<Boolean>,
    focusDeadline: MutableLongState,
    hideDeadline: MutableLongState,
    view: PlayerView?,
): Boolean {
    if (settings.isPanelVisible) return false
    val settingsViewFocused = view?.findViewById<View>(R.id.exo_settings)?.hasFocus() == true
    if (settingsViewFocused) return false

    // pausedByCenter stops a second tap from pausing again, so the second tap reaches the resume
    // branch below.
    if ((isBuffering.value || isLoading.value || player.playWhenReady) && !pausedByCenter.value) {
        focusFlag.value = true
        controlsFlag.value = true
        view?.setUseController(true)
        view?.controllerAutoShow = true
        pausedByCenter.value = true
        player.pause()
        // A timeout of 0 keeps the controller up until something hides it, so it stays visible for
        // the whole pause.
        view?.controllerShowTimeoutMs = 0
        setControllerFocusable("PlayerFocus", view, true)
        // showController is posted so it runs after the controller has been switched on and made
        // focusable above.
        view?.post { view.showController() }
        scope.launch {
            // The save uses reason "pause", which persistWatchProgressFor treats as forced, so the
            // throttle cannot skip it.
            persistWatchProgress(
                tag = "ExoPlayerScreen",
                settings = settings,
                playlist = requestIds,
                player = player,
                userAudio = menuFlag,
                userSub = watchItem,
                userSubEnabled = positionOverride,
                audioChoices = durationState,
                audioLocked = authState,
                subLocked = pendingPosition,
                watchItemState = positionState,
                positionOverride = pendingSubtitle,
                durationState = lastPosition,
                authState = lastSaved,
                pendingPosition = trackSelection,
                positionState = seekBase,
                pendingSubtitle = audioLabel,
                audioIndexState = selectedIndex,
                repository = repository,
                store = store,
                savedKeyState = subtitleLabel,
                forceSave = true,
                reason = "pause",
            )
        }
        return true
    }

    // Resuming clears the pending and menu state that was built up during the pause before
    // playback restarts.
    if (pausedByCenter.value) {
        pendingSubtitle.value = null
        menuShown.value = false
        pendingLabels.clear()
        pausedByCenter.value = false
        focusFlag.value = false
        controlsFlag.value = false
        // Focus handling is held off for 800 ms after resuming, the same window that
        // suppressController sets for the controller.
        focusDeadline.longValue = SystemClock.elapsedRealtime() + 800L
        player.play()
        view?.controllerAutoShow = false
        // The auto-hide timeout goes back to 3000 ms, and the controller is made unfocusable so
        // keys go back to the video.
        view?.controllerShowTimeoutMs = 3000
        setControllerFocusable("PlayerFocus", view, false)
        suppressController(hideDeadline, view)
        return true
    }

    // While loading, the controller is shown for 3 s without pausing; focusDeadline is cleared so
    // focus is not held off.
    if (isLoading.value) {
        focusFlag.value = true
        focusDeadline.longValue = 0L
        controlsFlag.value = true
        view?.controllerShowTimeoutMs = 3000
        setControllerFocusable("PlayerFocus", view, true)
        view?.showController()
        return true
    }

    return false
}

/**
 * Reads the current user track choices and the player's position, then passes them on to
 * persistWatchProgressFor with updateSavedState true. The captured user values are passed as
 * overrides, so they take precedence over the selected indices.
 */
suspend fun persistWatchProgress(
    tag: String,
    settings: PlayerSettingsState,
    playlist: List<String>,
    player: ExoPlayer,
    userAudio: MutableState<String?>,
    userSub: MutableState<String?>,
    userSubEnabled: MutableState<Boolean?>,
    audioChoices: MutableState<List<TrackChoice>>,
    audioLocked: MutableState<Boolean>,
    subLocked: MutableState<Boolean>,
    watchItemState: MutableState<ContinueWatchItem?>,
    positionOverride: MutableState<Long?>,
    durationState: MutableLongState,
    authState: State<AuthCredentials?>,
    pendingPosition: MutableState<List<TrackChoice>>,
    positionState: MutableLongState,
    pendingSubtitle: MutableState<Boolean>,
    audioIndexState: MutableIntState,
    repository: ContinueWatchingRepository,
    store: TrackPreferencesStore,
    savedKeyState: MutableState<Long?>,
    forceSave: Boolean,
    reason: String,
) {
    // The states are captured once, so the log line and the save use the same values even if the
    // states change during the suspend.
    val capturedAudio = userAudio.value
    val capturedSub = userSub.value
    val capturedSubEnabled = userSubEnabled.value
    val audioChoicesSize = audioChoices.value.size
    val selectedAudioIdx = settings.audio.intValue
    val audioLockedByUser = audioLocked.value
    val subLockedByUser = subLocked.value

    Log.d(
        tag,
        buildString {
            append("persistWatchProgress reason=").append(reason)
            append(" userAudio=").append(capturedAudio)
            append(" userSub=").append(capturedSub)
            append(" userSubEnabled=").append(capturedSubEnabled)
            append(" audioChoicesSize=").append(audioChoicesSize)
            append(" selectedAudioIdx=").append(selectedAudioIdx)
            append(" audioLockedByUser=").append(audioLockedByUser)
            append(" subLockedByUser=").append(subLockedByUser)
        },
    )

    persistWatchProgressFor(
        settings,
        tag,
        authState,
        audioChoices,
        pendingPosition,
        positionState,
        pendingSubtitle,
        audioIndexState,
        repository,
        store,
        savedKeyState,
        watchItemState.value,
        playlist.getOrNull(player.currentMediaItemIndex).orEmpty(),
        (positionOverride.value ?: player.currentPosition).coerceAtLeast(0L),
        maxOf(durationState.longValue, player.duration.coerceAtLeast(0L)),
        player.playbackState == Player.STATE_ENDED,
        reason,
        true,
        capturedAudio,
        capturedSub,
        capturedSubEnabled,
    )
}

/**
 * Applies a pending online subtitle once a matching text track exists. It returns false and leaves
 * the pending value in place when nothing is pending or no track matches, so a later
 * tracks-changed call can try again.
 */
internal fun applyPendingOnlineSubtitle(
    player: ExoPlayer,
    scope: CoroutineScope,
    tag: String,
    pendingOnlineSubtitle: MutableState<String?>,
    subtitleEnabled: MutableState<Boolean>,
    subtitleLabel: MutableState<String?>,
    reason: String,
): Boolean {
    val wanted = pendingOnlineSubtitle.value ?: return false
    // The enabled flag is set before the search, so it stays true even when no track matches yet.
    subtitleEnabled.value = true
    val label = subtitleLabel.value
    // Match by label first, then by language, else take the first text track.
    val choice = listTrackChoices(player, C.TRACK_TYPE_TEXT).first.firstOrNull { choice ->
        val format = runCatching { choice.group.getTrackFormat(choice.trackIndex) }.getOrNull()
        when {
            // Matching ignores case. Example: a track labelled "Forced English" matches the label
            // "english".
            !label.isNullOrBlank() -> format?.label?.contains(label, ignoreCase = true) == true
            wanted.isNotBlank() -> format?.language?.contains(wanted, ignoreCase = true) == true
            else -> true
        }
    } ?: return false

    // Both pending values are cleared before the switch, so the next tracks-changed call returns
    // false at the first line and does not apply the track again.
    pendingOnlineSubtitle.value = null
    subtitleLabel.value = null
    val resumedPosition = player.currentPosition
    // Any earlier text override is dropped, text tracks are enabled, and the language preferences
    // are cleared, so only the new override decides which text track plays.
    player.trackSelectionParameters = player.trackSelectionParameters
        .buildUpon()
        .clearOverridesOfType(C.TRACK_TYPE_TEXT)
        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
        .setPreferredTextLanguage(null)
        .setSelectUndeterminedTextLanguage(false)
        .addOverride(TrackSelectionOverride(choice.group.mediaTrackGroup, listOf(choice.trackIndex)))
        .build()
    // The position is read before the switch. When the player is ready, it is sought back to that
    // position from a launched coroutine, which runs after this call has returned.
    if (player.playbackState == Player.STATE_READY) {
        scope.launch {
            player.seekTo(resumedPosition)
        }
    }
    Log.i(tag, "applied pendingOnlineSubtitle via $reason label=${label.orEmpty()} lang=$wanted")
    return true
}

/**
 * Example: labels "720P" and "1080P" give "720P|1080P".
 */
fun <T> joinLabelsWithPipe(labels: List<T>, transform: (T) -> CharSequence): String {
    return labels.joinToString("|") { transform(it) }
}

/**
 * Takes a name from the URL's "name" query parameter, else from the last path segment unless it
 * contains "playmovie", else uses label. A result that is blank after cleanup also falls back to
 * label.
 */
fun extractDisplayName(sha: String?, label: String): String {
    val raw = sha.orEmpty().trim()
    val uri = runCatching { Uri.parse(raw) }.getOrNull()
    val queryName = uri?.getQueryParameter("name")?.takeIf { it.isNotBlank() }
    val pathName = uri?.lastPathSegment
        ?.takeIf { it.isNotBlank() && !it.contains("playmovie", ignoreCase = true) }
    var named = queryName ?: pathName ?: label
    // Names may be encoded twice; a failed decode keeps the previous value.
    repeat(2) {
        named = runCatching { Uri.decode(named) }.getOrElse { named }
    }
    return named
        .trim()
        .replace('+', ' ')
        .ifBlank { label }
}

/**
 * Names a source by the resolution tag in its decoded name, then in the raw URL, uppercased.
 * Example: a name "Movie 720p x264" gives "720P". Without a tag it gives the name's first word and
 * the 1-based index, as in "ALPHA 1" for "alpha beta" at index 0, or "SRC 2" at index 1 when there
 * is no name.
 */
fun resolveSourceLabel(index: Int, sha: String): String {
    val rawName = Uri.parse(sha).getQueryParameter("name") ?: ""
    val display = runCatching { Uri.decode(rawName) }.getOrDefault(rawName)
    val tagMatch = Regex("(2160|1440|1080|720|540|480|360|240)p", RegexOption.IGNORE_CASE)
    val resolution = tagMatch.find(display)?.value?.uppercase()
        ?: tagMatch.find(sha)?.value?.uppercase()
    if (!resolution.isNullOrBlank()) return resolution
    val fallbackName = display.substringBefore(' ').ifBlank { "SRC" }.uppercase()
    return "$fallbackName ${index + 1}"
}

/**
 * Builds the rows of the settings panel, each with a key, a title, its options and a short badge.
 * Callers use the keys with the settings state's getValueForSection.
 */
fun buildSettingSections(
    qualityLabels: List<String>,
    subtitleChoices: List<TrackChoice>,
    audioChoices: List<TrackChoice>,
    qualityChoices: List<TrackChoice>,
    passthroughOptions: List<PassthroughOption>,
    quotaInfo: OpenSubtitlesUserQuotaInfo?,
): List<SettingSection> {
    val subtitleOptions = buildList {
        // "Off" is always option 0, so the track labels start at index 1. "Embedded" stands in
        // when no text tracks are listed yet.
        add("Off")
        if (subtitleChoices.isEmpty()) add("Embedded") else subtitleChoices.forEach { add(it.label) }
    }
    val remaining = quotaInfo?.remainingDownloads
    // A dailyLimit of null shows as 5. The remaining count is shown only when the quota is known.
    val limit = quotaInfo?.dailyLimit ?: 5
    return listOf(
        SettingSection("subtitles", "Subtitles", subtitleOptions, "CC"),
        SettingSection(
            "online_subtitles",
            "Online Subtitles",
            listOf(
                if (remaining != null) "Search ($remaining out of $limit left)" else "Search OpenSubtitles.com",
                "Disable Subtitle",
            ),
            "CC\u2193",
        ),
        SettingSection(
            "quality",
            "Quality",
            if (qualityChoices.isNotEmpty()) listOf("Auto") + qualityChoices.map { it.label }
            else qualityLabels.ifEmpty { listOf("Auto") },
            "Q",
        ),
        SettingSection("speed", "Speed", listOf("0.75x", "1.0x", "1.25x", "1.5x", "2.0x"), "1x"),
        SettingSection("audio", "Audio", audioChoices.map { it.label }.ifEmpty { listOf("Default") }, "A"),
        SettingSection("passthrough", "Passthrough", passthroughOptions.map { it.label }, "P"),
        SettingSection("stereo", "Stereo output", listOf("Off", "Compatibility mode"), "2.0"),
        SettingSection("aspect", "Aspect ratio", ExoPlayerAspectMode.entries.map { it.label }, "AR"),
        SettingSection(
            "audio_offset",
            "Audio Sync",
            PlayerConstants.syncOffsetsMs.map { PlayerConstants.formatOffset(it.toLong()) },
            "AV",
        ),
        SettingSection(
            "subtitle_offset",
            "Subtitle Sync",
            PlayerConstants.wideSyncOffsetsMs.map {
                PlayerConstants.formatOffset(it.toLong())
            },
            "CC\u00b1",
        ),
        SettingSection("more", "More", listOf("Repeat: Off", "Stats: Off"), "..."),
    )
}

// Unwraps ContextWrappers until an Activity is found.
fun findActivity(context: Context): Activity? {
    var current = context
    // Follows baseContext until an Activity is found and returns null at the first context that is
    // neither an Activity nor a ContextWrapper.
    while (current !is Activity) {
        if (current !is ContextWrapper) return null
        current = current.baseContext
    }
    return current
}

// True when any source label points to a 4K stream.
fun containsFourKSource(labels: List<String>): Boolean {
    return labels.any { label ->
        val lower = label.lowercase(Locale.ENGLISH)
        lower.contains("4k") ||
            lower.contains("2160p") ||
            lower.contains("true%20web-dl%20-%204k") ||
            lower.contains("16.5gb") ||
            lower.contains("16%2e5gb")
    }
}

// Part of the ExoPlayer screen composable: it gathers the injected repositories and
// preference flows, builds the player and its playback state holders, and wires the
// effects, overlays and dialogs that drive playback.
@Composable
fun ExoPlayerScreen(
    urls: List<String>,
    initialSourceIndex: Int,
    initialPositionMs: Long,
    title: String,
    modifier: Modifier = Modifier,
    headers: Map<String, String>,
    watchlistItem: ContinueWatchItem?,
    startQueueIndex: Int,
    relatedContent: List<PlayerQueueEntry>,
    movieContext: MoviePlaybackMetadataContext?,
    onAutoQualityEvent: (PlayerAutoQualityEvent) -> Unit = {},
    onExit: (Long) -> Unit
) {
    val context = LocalContext.current
    // Both are remembered per context, so they are only recomputed when the composition's context
    // changes.
    val appContext = remember(context) { context.applicationContext }
    val activity = remember(context) { findActivity(context) }
    val appPrefs = koinInject<AppPrefs>()
    val openSubtitlesRepository = koinInject<OpenSubtitlesRepository>()
    val continueWatchingRepository = koinInject<ContinueWatchingRepository>()
    val moviesRepository = koinInject<MoviesRepository>()
    val trackPreferencesStore = koinInject<TrackPreferencesStore>()
    val okHttpClient = koinInject<OkHttpClient>()
    val appEventLogger = koinInject<AppEventLogger>()
    val openedSubtitleCacheFiles = remember(movieContext) { mutableSetOf<File>() }
    val authCredentialsState = appPrefs.authCredentialsFlow.collectAsState(initial = null)
    val authCredentials by authCredentialsState
    // The initial values hold until each flow emits. Settings that feed the player keys can
    // therefore rebuild the player once the stored values arrive.
    val appLanguage by appPrefs.languageFlow.collectAsState(initial = AppLanguage.HINDI)
    val autoPlayNextEpisode by appPrefs.autoPlayNextEpisodeEnabledFlow.collectAsState(initial = true)
    val subtitlesEnabledPref by appPrefs.subtitlesEnabledFlow.collectAsState(initial = false)
    val forceStereoOutputState = appPrefs.forceStereoOutputFlow.collectAsState(initial = false)
    val forceStereoOutput by forceStereoOutputState
    val playbackRatePref by appPrefs.playbackRateFlow.collectAsState(initial = 1f)
    val bufferProfilePref by appPrefs.bufferProfileFlow.collectAsState(initial = BufferProfile.BALANCED)
    val seekIncrementPref by appPrefs.seekIncrementFlow.collectAsState(initial = 10_000L)
    appPrefs.audioLanguageFlow.collectAsState(initial = "en")

    val availablePassthroughOptions = remember(appContext) {
        // "Disabled" is always the first entry, so a size above 2 means the device reported more
        // than one passthrough option.
        listOf(PassthroughOption("Disabled", emptySet())) + passthroughOptions(appContext)
    }
    val hasPassthroughCaps = remember(availablePassthroughOptions) { availablePassthroughOptions.size > 2 }
    // Until the preference emits, passthrough defaults to whether the device has those options.
    val audioPassthroughEnabledState = appPrefs.audioPassthroughEnabledFlow.collectAsState(
        initial = hasPassthroughCaps
    )
    val audioPassthroughEnabled by audioPassthroughEnabledState
    val coroutineScope = rememberCoroutineScope()
    val nextEpisodeViewModel: NextEpisodeViewModel = koinViewModel()
    val showNextEpisodeOverlay by nextEpisodeViewModel.showOverlay.collectAsState()
    val nextEpisodeCountdown by nextEpisodeViewModel.countdownSeconds.collectAsState()

    val queueEntries = remember(relatedContent, autoPlayNextEpisode) {
        // A queue exists only while auto-play of the next episode is on, and entries with blank
        // URLs are dropped.
        if (autoPlayNextEpisode) relatedContent.filter { it.url.isNotBlank() } else emptyList()
    }
    val initialQueueIndex = remember(queueEntries, startQueueIndex) {
        // -1 means no queue. Otherwise the start index is clamped: 7 with three entries gives 2.
        if (queueEntries.isEmpty()) -1 else startQueueIndex.coerceIn(0, queueEntries.lastIndex)
    }
    val initialQueuePosition = remember(initialPositionMs, queueEntries, initialQueueIndex) {
        // A queue entry's own start position wins over initialPositionMs; negative values become
        // 0.
        queueEntries.getOrNull(initialQueueIndex)?.startPositionMs?.coerceAtLeast(0L)
            ?: initialPositionMs.coerceAtLeast(0L)
    }
    // These states are keyed on the queue, so changing the queue resets the index, the title and
    // the continue-watching item to the starting entry.
    var currentQueueIndex by remember(queueEntries, initialQueueIndex) { mutableIntStateOf(initialQueueIndex) }
    val currentTitleState = remember(title, queueEntries, initialQueueIndex) {
        mutableStateOf(queueEntries.getOrNull(initialQueueIndex)?.title?.takeIf { it.isNotBlank() } ?: title)
    }
    val currentTitle by currentTitleState
    val currentWatchlistItemState = remember(queueEntries, watchlistItem, initialQueueIndex) {
        mutableStateOf(queueEntries.getOrNull(initialQueueIndex)?.watchlistItem ?: watchlistItem)
    }
    var currentWatchlistItem by currentWatchlistItemState
    val isStandaloneMovieSession = remember(currentWatchlistItem, queueEntries) {
        queueEntries.isEmpty() && currentWatchlistItem?.mediaKind.equals("movie", ignoreCase = true)
    }
    val allQueueUrls = remember(urls, queueEntries) {
        // This list is the key for most per-source resets below, and for the player itself.
        if (queueEntries.isNotEmpty()) queueEntries.map { it.url }.filter { it.isNotBlank() }
        else urls.filter { it.isNotBlank() }
    }
    // Recomputed when the URLs change. Its negation goes to buildPlayer, and it is also a player
    // key.
    var isFourKSource by remember(allQueueUrls) { mutableStateOf(containsFourKSource(allQueueUrls)) }
    var isPlayerReady by remember { mutableStateOf(false) }
    val isLoadingState = remember { mutableStateOf(false) }
    var isLoading by isLoadingState
    var hasPlaybackError by remember(allQueueUrls) { mutableStateOf(false) }
    val isPlayingState = remember(allQueueUrls) { mutableStateOf(false) }
    var isPlaying by isPlayingState
    val currentSourceIndexState = remember {
        // Not keyed, so the index survives source list changes. It starts at the queue index when
        // a queue exists.
        mutableIntStateOf(if (initialQueueIndex >= 0) initialQueueIndex else initialSourceIndex.coerceAtLeast(0))
    }
    val currentSourceIndex by currentSourceIndexState
    val resumePositionMsState = remember { mutableLongStateOf(initialQueuePosition) }
    var resumePositionMs by resumePositionMsState
    var isFirstLoad by remember { mutableStateOf(true) }

    val useAudioPassthrough = remember(audioPassthroughEnabled, availablePassthroughOptions, allQueueUrls, headers) {
        // Passthrough needs both the preference and the device options.
        audioPassthroughEnabled && availablePassthroughOptions.size > 2
    }
    val useStereoOutput = remember(forceStereoOutput, allQueueUrls, headers) { forceStereoOutput }
    val selectedBufferProfile = remember(bufferProfilePref, allQueueUrls, headers) { bufferProfilePref }
    val seekIncrementMs = remember(seekIncrementPref, allQueueUrls, headers) { seekIncrementPref }
    val effectiveBufferProfile = remember(selectedBufferProfile, allQueueUrls) {
        // BALANCED means the factory picks a profile from the URLs; any other choice is used as it
        // is.
        val recommendedProfile = OptimizedPlayerFactory.selectBufferProfile(allQueueUrls)
        if (selectedBufferProfile == BufferProfile.BALANCED) recommendedProfile else selectedBufferProfile
    }
    // Created once and handed to every player that gets built, so one processor serves all of
    // them.
    val audioOffsetProcessor = remember { AudioOffsetProcessor() }
    // A new player is built whenever any key changes. The old one is released in the
    // DisposableEffect(player) further down.
    val player = remember(
        allQueueUrls, headers, useAudioPassthrough, useStereoOutput, effectiveBufferProfile, seekIncrementMs,
        isFourKSource
    ) {
        OptimizedPlayerFactory.buildPlayer(
            appContext, headers, !isFourKSource, useAudioPassthrough, useStereoOutput, effectiveBufferProfile,
            seekIncrementMs, audioOffsetProcessor
        )
    }

    // Keyed on the player, so each rebuilt player gets the preferred speed again.
    LaunchedEffect(playbackRatePref, player) { player.setPlaybackSpeed(playbackRatePref) }

    val playerViewRefState = remember { mutableStateOf<PlayerView?>(null) }
    var playerViewRef by playerViewRefState
    val isSettingsPanelOpenState = remember { mutableStateOf(false) }
    var isSettingsPanelOpen by isSettingsPanelOpenState
    val isControlsVisibleState = remember { mutableStateOf(false) }
    var isControlsVisible by isControlsVisibleState
    val ignoreTimelineShowUntilMs = remember { mutableLongStateOf(0L) }
    val ignoreKeysUntilMs = remember { mutableLongStateOf(0L) }
    var controlsShownAtMs by remember { mutableLongStateOf(0L) }
    var controlsInteractionCounter by remember { mutableIntStateOf(0) }
    val settingsState = remember { PlayerSettingsState() }
    var currentPositionMs by remember { mutableLongStateOf(0L) }
    val durationMsState = remember { mutableLongStateOf(0L) }
    var durationMs by durationMsState
    var keepScreenOn by remember { mutableStateOf(false) }
    var isScrubbing by remember { mutableStateOf(false) }
    val previewPositionMsState = remember { mutableStateOf<Long?>(null) }
    var previewPositionMs by previewPositionMsState
    val isOverlayVisibleState = remember { mutableStateOf(false) }
    var isOverlayVisible by isOverlayVisibleState
    val isPausedByUserState = remember { mutableStateOf(false) }
    var isPausedByUser by isPausedByUserState
    val isBufferingState = remember { mutableStateOf(false) }
    var isBuffering by isBufferingState
    val displayedSourceIndexState = remember {
        mutableIntStateOf(if (initialQueueIndex >= 0) initialQueueIndex else initialSourceIndex.coerceAtLeast(0))
    }
    val displayedSourceIndex by displayedSourceIndexState

    // Saved by enum name; a name that is not a known mode falls back to Fit.
    val aspectModeNameState = rememberSaveable { mutableStateOf(ExoPlayerAspectMode.Fit.name) }
    var aspectModeName by aspectModeNameState
    val aspectMode = runCatching { ExoPlayerAspectMode.valueOf(aspectModeName) }
        .getOrDefault(ExoPlayerAspectMode.Fit)

    LaunchedEffect(aspectMode, player) { applyAspectMode(settingsState, aspectMode, player) }

    // Runs again once the view reference is set, so a mode chosen before the view existed still
    // reaches it.
    LaunchedEffect(playerViewRef, aspectMode) {
        playerViewRef?.resizeMode = aspectMode.resizeMode
        playerViewRef?.requestLayout()
    }

    val availableQualityOptionsState = remember { mutableStateOf(emptyList<TrackChoice>()) }
    var availableQualityOptions by availableQualityOptionsState
    val audioTrackOptionsState = remember { mutableStateOf(emptyList<TrackChoice>()) }
    var audioTrackOptions by audioTrackOptionsState
    val subtitleTrackOptionsState = remember { mutableStateOf(emptyList<TrackChoice>()) }
    var subtitleTrackOptions by subtitleTrackOptionsState
    var hasAppliedTrackPreferences by remember { mutableStateOf(false) }
    var hasRestoredPosition by remember { mutableStateOf(false) }
    val pendingAudioLanguageState = remember { mutableStateOf<String?>(null) }
    var pendingAudioLanguage by pendingAudioLanguageState
    var pendingSubtitleLanguage by remember { mutableStateOf<String?>(null) }
    var lastLoggedQuality by remember { mutableStateOf<String?>(null) }
    var lastLoggedError by remember { mutableStateOf<String?>(null) }
    val selectedAudioTrackIdState = remember { mutableStateOf<String?>(null) }
    var selectedAudioTrackId by selectedAudioTrackIdState
    val selectedSubtitleLabelState = remember { mutableStateOf<String?>(null) }
    var selectedSubtitleLabel by selectedSubtitleLabelState
    val selectedSubtitleLanguageState = remember { mutableStateOf<String?>(null) }
    var selectedSubtitleLanguage by selectedSubtitleLanguageState
    val selectedSubtitleIdState = remember { mutableStateOf<Long?>(null) }
    var selectedSubtitleId by selectedSubtitleIdState
    var currentSubtitleText by remember { mutableStateOf<String?>(null) }
    var subtitleCues by remember { mutableStateOf(emptyList<Any>()) }
    val subtitleOffsetState = remember {
        mutableStateOf(PlayerConstants.wideSyncOffsetsMs[PlayerConstants.wideDefaultIndex])
    }
    var subtitleOffset by subtitleOffsetState

    LaunchedEffect(selectedSubtitleId) {
        // Clearing the selected subtitle id also clears the cues and the text on screen.
        if (selectedSubtitleId == null) {
            subtitleCues = emptyList()
            currentSubtitleText = null
        }
    }

    LaunchedEffect(subtitleCues, player) {
        if (subtitleCues.isEmpty()) currentSubtitleText = null
    }

    LaunchedEffect(audioPassthroughEnabled, availablePassthroughOptions) {
        // Row option 1 is shown when passthrough is both preferred and available, else 0.
        settingsState.passthrough.intValue = if (audioPassthroughEnabled && availablePassthroughOptions.size > 2) 1 else 0
    }

    LaunchedEffect(forceStereoOutput) { settingsState.stereo.intValue = if (forceStereoOutput) 1 else 0 }

    // With subtitles off in preferences, the text track type is disabled on the player and the
    // whole subtitle selection is cleared.
    LaunchedEffect(subtitlesEnabledPref, player) {
        if (!subtitlesEnabledPref) settingsState.subtitles.intValue = 0
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !subtitlesEnabledPref)
            .build()
        if (!subtitlesEnabledPref) {
            selectedSubtitleLanguage = null
            selectedSubtitleLabel = null
            selectedSubtitleId = null
            subtitleCues = emptyList()
            currentSubtitleText = null
        }
    }

    val sourceLabels = remember(allQueueUrls) {
        allQueueUrls.mapIndexed { index, sourceUrl -> resolveSourceLabel(index, sourceUrl) }
    }
    val currentMediaUrlState = remember { mutableStateOf<String?>(null) }
    var currentMediaUrl by currentMediaUrlState
    val failedSourceUrls = remember { mutableSetOf<String>() }

    // Tracks which source the player is currently on.
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                // Holds the URI of the item the player moved to, or null when there is none; the
                // title and sprite loading below read it.
                currentMediaUrl = mediaItem?.localConfiguration?.uri?.toString()
            }
        }
        player.addListener(listener)
        onDispose { player.removeListener(listener) }
    }

    DisposableEffect(player, appEventLogger) {
        val listener = object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                // currentTitle and currentSourceIndex are delegated state reads, so the listener
                // logs their values at the time of the error.
                appEventLogger.logPlaybackError(error.errorCodeName, error.message.orEmpty(), currentTitle, allQueueUrls.getOrNull(currentSourceIndex))
            }
        }
        player.addListener(listener)
        onDispose { player.removeListener(listener) }
    }

    val displayTitleState = remember(currentMediaUrl, allQueueUrls, displayedSourceIndex, currentTitle) {
        derivedStateOf {
            // Uses the playing URL's place in the list, else the displayed index. Example: the
            // second of three sources gives "Title (2/3)"; a single source shows the plain title.
            val sourceIndex = allQueueUrls.indexOf(currentMediaUrl).takeIf { it >= 0 } ?: displayedSourceIndex
            if (allQueueUrls.size > 1) "$currentTitle (${sourceIndex + 1}/${allQueueUrls.size})" else currentTitle
        }
    }
    val displayTitle by displayTitleState
    // Both are handed to the key handler; the seek effect below restarts whenever keyUpCounter
    // changes.
    val pressedSeekKeys = remember { mutableStateListOf<Key>() }
    val keyUpCounter = remember { mutableIntStateOf(0) }
    val isSeekPreviewActiveState = remember { mutableStateOf(false) }
    var isSeekPreviewActive by isSeekPreviewActiveState
    val thumbnailPreviewManager = remember { ThumbnailPreviewManager(coroutineScope) }
    val previewReady by thumbnailPreviewManager.ready.collectAsState()

    LaunchedEffect(currentMediaUrl) { SpriteLoadEffect(currentMediaUrlState, thumbnailPreviewManager).execute() }

    val controllerSuppressedUntilMs = remember { mutableLongStateOf(0L) }
    // -1 marks "nothing saved yet", which persistWatchProgressFor treats as never throttled.
    val lastSavedPositionMsState = remember { mutableLongStateOf(-1L) }
    var lastSavedPositionMs by lastSavedPositionMsState
    val isSavingProgressState = remember { mutableStateOf(false) }
    var isSavingProgress by isSavingProgressState
    val lastSavedQueueIndexState = remember { mutableIntStateOf(-1) }
    var lastSavedQueueIndex by lastSavedQueueIndexState
    val playbackFocusRequester = remember { FocusRequester() }

    LaunchedEffect(allQueueUrls) {
        // A new source list starts from a clean loading and error state.
        isPlayerReady = false
        isLoading = false
        hasPlaybackError = false
        isPlaying = false
    }

    val openSubtitlesQuotaState = remember { mutableStateOf<OpenSubtitlesUserQuotaInfo?>(null) }
    var openSubtitlesQuota by openSubtitlesQuotaState
    val remainingDownloads = openSubtitlesQuota?.remainingDownloads
    val dailyLimit = openSubtitlesQuota?.dailyLimit
    // The quota numbers are keys, so a fetched quota rebuilds the online subtitle label. The
    // source labels serve as the quality fallback.
    val settingSections = remember(
        sourceLabels, availableQualityOptions, audioTrackOptions, subtitleTrackOptions, availablePassthroughOptions,
        aspectModeName, remainingDownloads, dailyLimit
    ) {
        buildSettingSections(
            sourceLabels, subtitleTrackOptions, audioTrackOptions, availableQualityOptions,
            availablePassthroughOptions, openSubtitlesQuota
        )
    }
    val isSubtitleSearchOpenState = remember { mutableStateOf(false) }
    var isSubtitleSearchOpen by isSubtitleSearchOpenState
    val onlineSubtitleUiStateState = remember { mutableStateOf<OnlineSubtitleUiState>(OnlineSubtitleUiState.Idle) }
    var onlineSubtitleUiState by onlineSubtitleUiStateState

    // Focus goes to the video on first composition, and again when the view attaches if neither
    // the panel nor the search is open.
    LaunchedEffect(Unit) { playbackFocusRequester.requestFocus() }

    LaunchedEffect(playerViewRef) {
        if (!settingsState.isPanelVisible && !isSubtitleSearchOpen) playbackFocusRequester.requestFocus()
    }

    // While the panel is closed the controller follows the overlay flag; an open panel always
    // hides it.
    LaunchedEffect(settingsState.isPanelVisible, isOverlayVisible) {
        playerViewRef?.let { view ->
            if (isOverlayVisible && !settingsState.isPanelVisible) view.showController() else view.hideController()
        }
    }

    LaunchedEffect(controlsShownAtMs, isOverlayVisible, settingsState.isPanelVisible, playerViewRef) {
        if (!isOverlayVisible) playerViewRef?.hideController()
    }

    // Sets both the view flag and the window flag, and clears the window flag again when false or
    // when the screen leaves.
    DisposableEffect(keepScreenOn, activity, playerViewRef) {
        playerViewRef?.keepScreenOn = keepScreenOn
        val window = activity?.window
        if (keepScreenOn) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // onDispose also runs before each rerun, so the window flag is cleared before it is set
        // again, and again when the screen leaves.
        onDispose { window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
    }

    LaunchedEffect(controlsInteractionCounter) {
        // The check for a count above 0 keeps the first run, at 0, from showing the controller.
        if (controlsInteractionCounter > 0 && !settingsState.isPanelVisible) {
            isOverlayVisible = true
            playerViewRef?.showController()
        }
    }

    LaunchedEffect(settingsState.isPanelVisible) {
        // The quota is fetched again each time the panel opens.
        if (settingsState.isPanelVisible) openSubtitlesQuota = openSubtitlesRepository.getUserQuotaInfo()
    }

    val previewBitmap by thumbnailPreviewManager.tile.collectAsState()

    LaunchedEffect(previewPositionMs, isSeekPreviewActive, previewReady) {
        val positionMs = previewPositionMs
        // Thumbnails follow the scrub only while a preview is active, the sprites are ready and a
        // position is known.
        if (isSeekPreviewActive && previewReady && positionMs != null) {
            thumbnailPreviewManager.updateScrubPosition(positionMs)
        }
    }

    LaunchedEffect(isSubtitleSearchOpen, currentTitle, displayTitle) {
        // Closing the search resets its state. An open search queries the shown title, with the
        // plain title as the file title.
        if (!isSubtitleSearchOpen) {
            onlineSubtitleUiState = OnlineSubtitleUiState.Idle
            return@LaunchedEffect
        }
        searchOnlineSubtitles(
            openSubtitlesRepository, isSubtitleSearchOpenState, onlineSubtitleUiStateState, openSubtitlesQuotaState,
            displayTitleState, currentTitleState, currentWatchlistItemState
        )
    }

    // The key handler moves previewPositionMs while arrows are held and bumps keyUpCounter when the
    // last one is released, so each batch of seek key presses becomes one seek.
    LaunchedEffect(keyUpCounter.intValue) {
        // Without a preview position there is nothing to seek to, so the preview flags stay as
        // they are.
        val targetPositionMs = previewPositionMs ?: return@LaunchedEffect
        player.seekTo(targetPositionMs)
        previewPositionMs = null
        isSeekPreviewActive = false
    }

    // Each new player starts with the overlay, controls and panel closed and without a user pause.
    LaunchedEffect(player) {
        isOverlayVisible = false
        isControlsVisible = false
        isSettingsPanelOpen = false
        isPausedByUser = false
    }

    // Keeps the shown position and duration in step with the player.
    LaunchedEffect(player, isSettingsPanelOpen, settingsState.isPanelVisible, isSeekPreviewActive, isOverlayVisible) {
        while (isActive) {
            // Waits for the next frame, so the position is read once per frame. The loop restarts
            // whenever one of the keys changes.
            withFrameMillis { }
            currentPositionMs = player.currentPosition
            durationMs = player.duration.coerceAtLeast(0L)
        }
    }

    val watchlistMovieId = currentWatchlistItem?.movieId
    val username = authCredentials?.username
    // A new player, movie or user resets the save markers, so the first save for it is not
    // throttled against the previous one.
    LaunchedEffect(player, watchlistMovieId, username) {
        lastSavedPositionMs = -1L
        lastSavedQueueIndex = -1
        isSavingProgress = false
    }

    // Back closes the topmost layer first: the panel, then the settings flag, then the overlay.
    // Only when none is open does it exit with the current position.
    BackHandler {
        when {
            settingsState.isPanelVisible -> settingsState.reset()
            isSettingsPanelOpen -> isSettingsPanelOpen = false
            isOverlayVisible -> isOverlayVisible = false
            else -> onExit(player.currentPosition)
        }
    }

    DisposableEffect(player) {
        onDispose {
            // Runs when the player is replaced or the screen leaves. The position goes into
            // resumePositionMs, a key of the preparation effect below, before the player is
            // released.
            resumePositionMs = player.currentPosition
            player.release()
        }
    }

    DisposableEffect(thumbnailPreviewManager) { ThumbnailDisposable(thumbnailPreviewManager) }

    DisposableEffect(player, nextEpisodeViewModel) {
        nextEpisodeViewModel.attachPlayer(player)
        onDispose { nextEpisodeViewModel.detachPlayer() }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner, player) {
        // The player pauses whenever the lifecycle reaches ON_PAUSE; nothing here resumes it.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) player.pause()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    val pendingSubtitleSelectionState = remember { mutableStateOf(false) }
    val pendingSubtitleLabelState = remember { mutableStateOf<String?>(null) }
    val isControllerMenuOpenState = remember { mutableStateOf(false) }
    val isExitingPlayerState = remember { mutableStateOf(false) }
    val pendingSourceSeekState = remember { mutableStateOf(false) }
    val audioChosenByUserState = remember { mutableStateOf(false) }
    val subtitleChosenByUserState = remember { mutableStateOf(false) }
    val subtitleEnabledState = remember { mutableStateOf<Boolean?>(null) }
    val onlineSubtitleItemsState = remember { mutableStateOf(emptyList<OpenSubtitlesSubtitleItem>()) }
    val isResolvingSubtitleState = remember { mutableStateOf(false) }
    // Runs again when the player, the sources, the source index, the resume position or the
    // headers change. The last two state arguments are created anew on each run, so their values
    // do not carry over between runs.
    LaunchedEffect(player, allQueueUrls, currentSourceIndex, resumePositionMs, isFirstLoad, headers) {
        PlaylistPreparer(
            allQueueUrls, queueEntries, watchlistItem != null, settingsState, activity, player, currentSourceIndexState,
            displayedSourceIndexState, appContext, trackPreferencesStore, selectedSubtitleLanguageState,
            pendingSubtitleLabelState, pendingSubtitleSelectionState, selectedSubtitleLabelState, currentTitleState,
            currentWatchlistItemState, selectedSubtitleIdState, onlineSubtitleItemsState, currentMediaUrlState,
            mutableLongStateOf(0L), mutableStateOf(true), resumePositionMsState
        ).prepare()
    }

    // Keeps playing, buffering and the track lists in step with the player. A pending online
    // subtitle is applied once its track shows up.
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onIsPlayingChanged(playing: Boolean) {
                isPlaying = playing
                // The screen stays on exactly while playback is running.
                keepScreenOn = playing
            }

            // Moving to another queued item saves the entry being left and hands the screen the new entry's title and
            // continue-watching item. The duration and position read last are still the left item's.
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                val entry = queueEntries.getOrNull(player.currentMediaItemIndex)
                // Ignores a transition when the new index has no queue entry or is the entry
                // already shown.
                if (entry == null || player.currentMediaItemIndex == currentQueueIndex) return
                // Captured before the index and item are switched, so the save describes the item
                // being left.
                val (left, leftDurationMs, leftPositionMs) = Triple(queueEntries.getOrNull(currentQueueIndex), durationMs, currentPositionMs)
                if (left != null) coroutineScope.launch {
                    saveWatchProgressOnTransition(
                        left, left.url, leftDurationMs, leftPositionMs, reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO, settingsState,
                        authCredentialsState, audioTrackOptionsState, subtitleTrackOptionsState, lastSavedPositionMsState,
                        isSavingProgressState, lastSavedQueueIndexState, continueWatchingRepository, trackPreferencesStore, selectedSubtitleIdState
                    )
                }
                currentQueueIndex = player.currentMediaItemIndex
                currentTitleState.value = entry.title.ifBlank { title }
                currentWatchlistItem = entry.watchlistItem
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                isBuffering = playbackState == Player.STATE_BUFFERING
                // The end is handled in a coroutine, with onExit at the last known position as the
                // exit action.
                if (playbackState == Player.STATE_ENDED) coroutineScope.launch {
                    handlePlaybackEnded(
                        coroutineScope, queueEntries.map { MediaItem.fromUri(it.url) }, player, false, { onExit(currentPositionMs) },
                        settingsState, queueEntries, selectedAudioTrackIdState, selectedSubtitleLabelState, subtitleEnabledState,
                        audioTrackOptionsState, audioChosenByUserState, subtitleChosenByUserState, currentWatchlistItemState,
                        previewPositionMsState, durationMsState, authCredentialsState, subtitleTrackOptionsState,
                        lastSavedPositionMsState, isSavingProgressState, lastSavedQueueIndexState, continueWatchingRepository,
                        trackPreferencesStore, selectedSubtitleIdState, isExitingPlayerState
                    )
                }
            }

            override fun onTracksChanged(tracks: Tracks) {
                // All three track lists are rebuilt on each change, then the pending online
                // subtitle is tried against the new text tracks. The selected language,
                // pending-selection flag and pending label states fill its pending value, enabled
                // flag and label.
                availableQualityOptions = listTrackChoices(player, C.TRACK_TYPE_VIDEO).first
                audioTrackOptions = listTrackChoices(player, C.TRACK_TYPE_AUDIO).first
                subtitleTrackOptions = listTrackChoices(player, C.TRACK_TYPE_TEXT).first
                applyPendingOnlineSubtitle(
                    player, coroutineScope, "ExoPlayerDebug", selectedSubtitleLanguageState,
                    pendingSubtitleSelectionState, pendingSubtitleLabelState, "tracksChanged"
                )
            }
        }
        player.addListener(listener)
        onDispose { player.removeListener(listener) }
    }

    // Neither handler is remembered, so each recomposition builds them with the current values,
    // such as the settings sections.
    val subtitleDownloadHandler = SubtitleDownloadHandler(
        coroutineScope, onlineSubtitleUiStateState, context, openSubtitlesRepository, player, appPrefs,
        isResolvingSubtitleState, okHttpClient, selectedSubtitleLanguageState, pendingSubtitleLabelState,
        subtitleEnabledState, selectedSubtitleLabelState, pendingSubtitleSelectionState, subtitleChosenByUserState,
        isPausedByUserState, isControlsVisibleState, playerViewRefState, selectedSubtitleIdState,
        currentWatchlistItemState, trackPreferencesStore, selectedAudioTrackIdState, openSubtitlesQuotaState
    )
    val keyHandler = PlayerKeyHandler(
        settingsState, settingSections, pressedSeekKeys, player, coroutineScope, playerViewRefState, isPlayingState,
        isPausedByUserState, ignoreTimelineShowUntilMs, ignoreKeysUntilMs, isControlsVisibleState,
        isControllerMenuOpenState, allQueueUrls, availablePassthroughOptions, context, audioOffsetProcessor,
        { isOverlayVisible = false }, availableQualityOptionsState, queueEntries, true, isLoadingState,
        currentWatchlistItemState, okHttpClient, headers, { onExit(currentPositionMs) }, isExitingPlayerState,
        previewPositionMsState, currentSourceIndexState, resumePositionMsState, pendingSourceSeekState,
        subtitleChosenByUserState, subtitleTrackOptionsState, subtitleEnabledState, selectedSubtitleLabelState,
        selectedSubtitleIdState, onlineSubtitleItemsState, selectedSubtitleLanguageState, appPrefs,
        trackPreferencesStore, selectedAudioTrackIdState, audioChosenByUserState, audioTrackOptionsState,
        isSeekPreviewActiveState, forceStereoOutputState, pendingAudioLanguageState, audioPassthroughEnabledState,
        aspectModeNameState, subtitleOffsetState, onlineSubtitleUiStateState, isSubtitleSearchOpenState,
        durationMsState, authCredentialsState, lastSavedPositionMsState, isSavingProgressState,
        lastSavedQueueIndexState, continueWatchingRepository, controllerSuppressedUntilMs, isBufferingState,
        keyUpCounter
    )

    Box(
        modifier = modifier.fillMaxSize()
    ) {
        // The factory runs once. update rebinds the player on each recomposition, so a rebuilt
        // player reaches the same view.
        AndroidView(
            factory = { viewContext ->
                PlayerView(viewContext).also { view ->
                    view.player = player
                    // The title bar and the controller's focus follow the controller's visibility.
                    view.setControllerVisibilityListener(
                        PlayerControllerVisibilityListener(
                            settingsState, view, isControllerMenuOpenState, isSubtitleSearchOpenState,
                            controllerSuppressedUntilMs, isOverlayVisibleState
                        )
                    )
                    // Setting the reference starts the effects keyed on playerViewRef: the aspect
                    // mode, focus and keep-screen-on effects.
                    playerViewRef = view
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .focusRequester(playbackFocusRequester)
                .focusable()
                .onPreviewKeyEvent(keyHandler),
            update = { view -> view.player = player }
        )

        // The custom subtitle text is drawn only while there is text, above the bottom edge.
        currentSubtitleText?.let { subtitleText ->
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(start = 32.dp, end = 32.dp, bottom = 48.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = subtitleText,
                    modifier = Modifier
                        .background(Color.Black.copy(alpha = 0.45f), RoundedCornerShape(6.dp))
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                    color = Color.White,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    lineHeight = 30.sp
                )
            }
        }

        if (isSeekPreviewActive && !isSettingsPanelOpen) {
            SeekOverlay(
                previewPositionMs ?: currentPositionMs,
                durationMs,
                Modifier.align(Alignment.TopStart).padding(16.dp)
            )
        }
        // Example: a preview at 30,000 ms of 120,000 ms gives 0.25. A zero duration gives 0.
        val previewProgress = if (durationMs > 0L) {
            ((previewPositionMs ?: currentPositionMs).toFloat() / durationMs).coerceIn(0f, 1f)
        } else {
            0f
        }
        ThumbnailPreviewOverlay(isSeekPreviewActive && !isSettingsPanelOpen, previewProgress, previewBitmap)

        if (isOverlayVisible && displayTitle.isNotBlank()) {
            PlayerTitleBar(displayTitle, Modifier.align(Alignment.TopStart).padding(start = 24.dp, top = 22.dp))
        }

        if (isBuffering) {
            BufferingIndicator(Modifier.align(Alignment.Center))
        }

        // The overlay shows when either panel flag is set.
        if (isSettingsPanelOpen || settingsState.isPanelVisible) {
            PlayerSettingsOverlay(
                settingSections,
                settingsState.selectedIndex.intValue,
                settingsState.audioTrack.intValue,
                settingsState.subtitleTrack.intValue,
                settingsState::getValueForSection,
                settingsState.isPanelVisible,
                settingsState.isFullscreen(),
                Modifier.align(Alignment.BottomEnd).padding(end = 22.dp, bottom = 82.dp)
            )
        }

        onlineSubtitleSearchDialog(
            isSubtitleSearchOpen,
            onlineSubtitleUiState,
            openSubtitlesQuota,
            context,
            subtitleDownloadHandler,
            {
                selectedSubtitleId = null
                subtitleCues = emptyList()
                currentSubtitleText = null
                selectedSubtitleLanguage = null
                selectedSubtitleLabel = null
                onlineSubtitleUiState = OnlineSubtitleUiState.Idle
            },
            { isSubtitleSearchOpen = false },
            Modifier
        )

        NextEpisodeOverlay(
            showNextEpisodeOverlay && !isOverlayVisible && !settingsState.isPanelVisible,
            nextEpisodeCountdown,
            { nextEpisodeViewModel.onNextEpisodeClicked() },
            { nextEpisodeViewModel.onDismiss() },
            Modifier.align(Alignment.BottomEnd).padding(end = 24.dp, bottom = 24.dp)
        )
    }
}
