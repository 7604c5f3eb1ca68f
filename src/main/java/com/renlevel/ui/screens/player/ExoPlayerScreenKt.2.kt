package com.renlevel.ui.screens.player

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import android.view.View
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.media3.ui.R
import com.renlevel.data.opensubtitles.OpenSubtitlesUserQuotaInfo
import com.renlevel.data.prefs.TrackPreferencesStore
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.data.watchlist.ContinueWatchingRepository
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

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
    lastSaved: State<AuthState>,
    trackSelection: MutableState<Long?>,
    seekBase: MutableLongState,
    audioLabel: MutableState<String?>,
    selectedIndex: MutableIntState,
    repository: ContinueWatchingRepository,
    store: TrackPreferencesStore,
    subtitleLabel: MutableState<String?>,
    menuShown: MutableState<Boolean>,
    focusDeadline: MutableLongState,
    hideDeadline: MutableLongState,
    view: PlayerView?,
): Boolean {
    // A tap is left unconsumed while the settings panel is open or the settings button has focus,
    // so those views keep handling it.
    if (settings.isPanelVisible) return false
    val settingsViewFocused = view?.findViewById<View>(R.id.exo_settings)?.hasFocus() == true
    if (settingsViewFocused) return false

    // Pauses when playback is active or pending and the last pause did not come from a center tap;
    // a second tap then takes the resume branch below.
    if ((isBuffering.value || isLoading.value || player.playWhenReady) && !pausedByCenter.value) {
        setMutableFlagState(focusFlag, true)
        controlsFlag.value = true
        view?.setUseController(true)
        view?.controllerAutoShow = true
        pausedByCenter.value = true
        player.pause()
        // A timeout of 0 keeps the controller on screen for as long as playback stays paused.
        view?.controllerShowTimeoutMs = 0
        setControllerFocusable("PlayerFocus", view, true)
        // Posted so the controller is shown only after the changes to its use and focus above have
        // been applied to the view.
        view?.post { view.showController() }
        scope.launch {
            // The pause is saved at once with forceSave, whatever throttling the save path applies
            // otherwise.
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

    if (pausedByCenter.value) {
        // This state is the position override read by persistWatchProgress, so clearing it makes
        // later saves use the player's live position.
        pendingSubtitle.value = null
        menuShown.value = false
        pendingLabels.clear()
        pausedByCenter.value = false
        setMutableFlagState(focusFlag, false)
        controlsFlag.value = false
        // Sets a deadline 800 ms after the resume, e.g. resuming at 10 000 ms of uptime gives 10
        // 800.
        focusDeadline.longValue = SystemClock.elapsedRealtime() + 800L
        player.play()
        view?.controllerAutoShow = false
        // Restores a 3-second auto-hide after the pause branch switched it off.
        view?.controllerShowTimeoutMs = 3000
        setControllerFocusable("PlayerFocus", view, false)
        hideControllerTemporarily(hideDeadline, view)
        return true
    }

    if (isLoading.value) {
        setMutableFlagState(focusFlag, true)
        focusDeadline.longValue = 0L
        controlsFlag.value = true
        view?.controllerShowTimeoutMs = 3000
        setControllerFocusable("PlayerFocus", view, true)
        view?.showController()
        return true
    }

    // Not playing and not paused by a center tap, so the tap is left for other handlers.
    return false
}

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
    authState: State<AuthState>,
    pendingPosition: MutableState<Long?>,
    positionState: MutableLongState,
    pendingSubtitle: MutableState<String?>,
    audioIndexState: MutableIntState,
    repository: ContinueWatchingRepository,
    store: TrackPreferencesStore,
    savedKeyState: MutableState<String?>,
    forceSave: Boolean,
    reason: String,
) {
    // User choices are read before the save runs so the logged values and the saved values are the
    // same snapshot.
    val capturedAudio = userAudio.value
    val capturedSub = userSub.value
    val capturedSubEnabled = userSubEnabled.value
    val audioChoicesSize = audioChoices.value.size
    val selectedAudioIdx = settings.audio.intValue
    val audioLockedByUser = readPendingState(audioLocked)
    val subLockedByUser = readVisibleState(subLocked)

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

    saveWatchProgressFor(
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
        forceSave,
        reason,
        true,
        capturedAudio,
        capturedSub,
        capturedSubEnabled,
    )
}

internal fun applyPendingOnlineSubtitle(
    player: ExoPlayer,
    scope: CoroutineScope,
    tag: String,
    pendingOnlineSubtitle: MutableState<String?>,
    subtitleEnabled: MutableState<Boolean>,
    subtitleLabel: MutableState<String?>,
    reason: String,
): Boolean {
    // Returns false with nothing changed when no online subtitle is pending.
    val wanted = pendingOnlineSubtitle.value ?: return false
    subtitleEnabled.value = true
    val label = subtitleLabel.value
    // Match by label first, then by language, else take the first text track.
    val choice = listTrackChoices(player, C.TRACK_TYPE_TEXT).choices.firstOrNull { choice ->
        val format = runCatching { choice.group.getTrackFormat(choice.trackIndex) }.getOrNull()
        when {
            // A non-blank label takes priority, and the language is then ignored; with neither,
            // the first text track matches.
            !label.isNullOrBlank() -> format?.label?.contains(label, ignoreCase = true) == true
            wanted.isNotBlank() -> format?.language?.contains(wanted, ignoreCase = true) == true
            else -> true
        }
    } ?: return false

    // Pending state is cleared only after a track matched, so a failed match leaves it set for a
    // later call.
    pendingOnlineSubtitle.value = null
    subtitleLabel.value = null
    val resumedPosition = player.currentPosition
    // Replaces every text override with one override for the chosen track and drops the language
    // preference, so automatic selection cannot pick a different track.
    player.trackSelectionParameters = player.trackSelectionParameters
        .buildUpon()
        .clearOverridesOfType(C.TRACK_TYPE_TEXT)
        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
        .setPreferredTextLanguage(null)
        .setSelectUndeterminedTextLanguage(false)
        .addOverride(TrackSelectionOverride(choice.group.mediaTrackGroup, listOf(choice.trackIndex)))
        .build()
    // Seeks back to the position read before the track change, and only when the player is ready.
    if (player.playbackState == Player.STATE_READY) {
        scope.launch {
            player.seekTo(resumedPosition)
        }
    }
    Log.i(tag, "applied pendingOnlineSubtitle via $reason label=${label.orEmpty()} lang=$wanted")
    return true
}

fun <T> joinLabelsWithPipe(labels: List<T>, transform: (T) -> CharSequence): String {
    return labels.joinToString("|") { transform(it) }
}

fun extractDisplayName(sha: String?, label: String): String {
    val raw = sha.orEmpty().trim()
    val uri = runCatching { Uri.parse(raw) }.getOrNull()
    // The "name" query parameter wins, then the last path segment unless it contains "playmovie",
    // then the label.
    val queryName = uri?.getQueryParameter("name")?.takeIf { it.isNotBlank() }
    val pathName = uri?.lastPathSegment
        ?.takeIf { it.isNotBlank() && !it.contains("playmovie", ignoreCase = true) }
    var named = queryName ?: pathName ?: label
    // Names may be encoded twice; a failed decode keeps the previous value.
    repeat(2) {
        named = runCatching { Uri.decode(named) }.getOrElse { named }
    }
    // Uri.decode leaves '+' alone, so it is turned into a space after decoding; a blank result
    // falls back to the label.
    return named
        .trim()
        .replace('+', ' ')
        .ifBlank { label }
}

fun resolveSourceLabel(index: Int, sha: String): String {
    val rawName = Uri.parse(sha).getQueryParameter("name") ?: ""
    val display = runCatching { Uri.decode(rawName) }.getOrDefault(rawName)
    // The first match in the text wins, e.g. "Movie 1080p" gives "1080P".
    val tagMatch = Regex("(2160|1440|1080|720|540|480|360|240)p", RegexOption.IGNORE_CASE)
    val resolution = tagMatch.find(display)?.value?.uppercase()
        ?: tagMatch.find(sha)?.value?.uppercase()
    if (!resolution.isNullOrBlank()) return resolution
    // Without a tag the label is the first word of the name plus a 1-based index, e.g. index 0
    // with no name gives "SRC 1".
    val fallbackName = display.substringBefore(' ').ifBlank { "SRC" }.uppercase()
    return "$fallbackName ${index + 1}"
}

fun buildSettingSections(
    qualityLabels: List<String>,
    subtitleChoices: List<TrackChoice>,
    audioChoices: List<TrackChoice>,
    qualityChoices: List<TrackChoice>,
    passthroughOptions: List<PassthroughOption>,
    quotaInfo: OpenSubtitlesUserQuotaInfo?,
): List<SettingSection> {
    val subtitleOptions = buildList {
        // "Off" sits at position 0, so subtitle choice i is shown at position i + 1.
        add("Off")
        if (subtitleChoices.isEmpty()) add("Embedded") else subtitleChoices.forEach { add(it.label) }
    }
    val remaining = quotaInfo?.remainingDownloads
    // The limit of 5 is used only when a remaining count exists but no daily limit does.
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
    while (current !is Activity) {
        // Returns null once the chain reaches a context that neither is an Activity nor wraps
        // another.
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
