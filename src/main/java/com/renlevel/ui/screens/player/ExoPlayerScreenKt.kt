package com.renlevel.ui.screens.player

import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerView
import androidx.media3.ui.R
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.prefs.TrackPreferencesStore
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.data.watchlist.ContinueWatchingRepository
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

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

fun openPlayerSettings(settingsState: PlayerSettingsState, sections: List<SettingSection>) {
    settingsState.visible.value = true
    settingsState.detailOpen.value = false
    settingsState.sectionIndex.intValue = 0
    settingsState.rowIndex.intValue = 0
    // Preselect the current option of the first section.
    settingsState.optionIndex.intValue = settingsState.selectedOptionIndexFor(sections[0].kind)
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
    // Nothing is saved without a positive movieId.
    val movieId = currentItem.value?.movieId?.takeIf { it > 0L } ?: return
    val enabled = subtitleEnabled.value
    // A delay is stored only when subtitles are explicitly on. A null enabled state stores a null
    // delay.
    val delayMs = if (enabled == true) subtitleDelayMs.value else null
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
    // A blank signed-in username falls back to the item's username. If both are blank, the call
    // returns without saving.
    val username = authCredentials.value?.username?.takeIf { !it.isBlank() } ?: item.username
    if (username.isBlank()) return

    val safeDurationMs = durationMs.coerceAtLeast(0L)
    // An ended item records its full duration as position, even when durationMs is zero.
    val effectivePositionMs = if (ended) safeDurationMs else positionMs.coerceAtLeast(0L)
    // Very short playback is not worth recording unless it ended.
    if (!ended && effectivePositionMs < 5000L) return

    val progressPercent = (
        if (!ended) {
            // With an unknown or zero duration, the item's previous progress is kept. For example,
            // 30000 ms of 120000 ms gives 25.0.
            if (safeDurationMs > 0L) 100.0 * (effectivePositionMs.toDouble() / safeDurationMs) else item.progress
        } else {
            100.0
        }
        ).coerceIn(0.0, 100.0)

    var source = playbackSource.trim()
    if (source.isBlank()) {
        source = item.resolvedPlaybackSource()
    }

    val audioLabel = audioLabelOverride
        ?: audioChoices.value.getOrNull(settingsState.selectedAudioIndex.intValue)
            ?.label
            ?.takeIf { !it.isBlank() }

    val subtitleSnapshot = if (subtitleLabelOverride == null && subtitleEnabledOverride == null) {
        subtitleSelectionSnapshot(settingsState.selectedSubtitleIndex.intValue, subtitleChoices.value)
    } else {
        // An override that gives only a label counts the subtitle as disabled.
        SubtitleSelectionSnapshot(subtitleEnabledOverride ?: false, subtitleLabelOverride)
    }
    val subtitleEnabled = subtitleSnapshot.enabled

    Log.d(
        tag,
        "watchlistTrackState reason=$reason audioChoices=${audioChoices.value.size}" +
            " selectedAudioIdx=${settingsState.selectedAudioIndex.intValue} audioLabel=$audioLabel" +
            " subtitleChoices=${subtitleChoices.value.size}" +
            " selectedSubIdx=${settingsState.selectedSubtitleIndex.intValue}" +
            " subLabel=${subtitleSnapshot.label} subEnabled=$subtitleEnabled",
    )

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

    // Buckets are 5% wide, so 47.9% gives 9 and 50.0% gives 10. Crossing a boundary forces a save
    // even within 120 seconds.
    val progressBucket = updated.progress.toInt() / 5
    val forceSave = ended || reason == "exit" || reason == "pause"
    // A negative last-saved position means nothing has been saved yet. Long.MAX_VALUE falls
    // outside 0 until 120, so that first save is never skipped.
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

    val saveResult = runCatching { repository.save(updated) }
    // The markers move only when the save returns true and the caller asked for it. After a
    // failure or false result, the next call compares against the older save and retries.
    if (saveResult.getOrNull() == true && updateSavedState) {
        lastSavedPositionSec.longValue = updated.watchDuration
        lastSavedCompleted.value = updated.isCompleted
        lastSavedProgressBucket.intValue = progressBucket
    }
    saveResult.exceptionOrNull()?.let { error ->
        Log.w(tag, "watchlistSaveFailed reason=$reason", error)
    }

    // Track preferences are still written when the repository save failed. Failures here are
    // swallowed without a log.
    if (updated.movieId <= 0L ||
        (updated.selectedAudioLabel == null &&
            updated.selectedSubtitleLabel == null &&
            updated.selectedSubtitleEnabled == null)
    ) {
        return
    }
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
    // Tries the combined play/pause button first, then pause, play, and settings.
    val target: View? = playerView?.findViewById(R.id.exo_play_pause)
        ?: playerView?.findViewById(R.id.exo_pause)
        ?: playerView?.findViewById(R.id.exo_play)
        ?: playerView?.findViewById(R.id.exo_settings)
    // Posting defers the focus request until the current message has finished.
    playerView?.post {
        val focused = target?.requestFocus() == true
        Log.d(tag, "controllerFocusRequest focused=$focused")
    }
}

fun setControllerFocusable(tag: String, playerView: PlayerView?, enabled: Boolean) {
    if (playerView == null) return
    val controller = playerView.findViewById<ViewGroup>(R.id.exo_controller) ?: return
    controller.descendantFocusability = if (enabled) {
        ViewGroup.FOCUS_AFTER_DESCENDANTS
    } else {
        ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }
    if (!enabled) {
        // Once descendants are blocked, a child that already has focus is cleared so focus does
        // not stay on it.
        controller.clearFocus()
    }
    Log.d(tag, "controllerFocusable enabled=$enabled")
}

fun suppressController(suppressUntilMs: MutableLongState, playerView: PlayerView?) {
    // The player may only reopen the controller after this 800 ms window.
    suppressUntilMs.longValue = SystemClock.elapsedRealtime() + 800L
    playerView?.useController = false
    playerView?.hideController()
    // The controller is enabled again on the next pass of the view's message queue.
    playerView?.post { playerView.useController = true }
}
