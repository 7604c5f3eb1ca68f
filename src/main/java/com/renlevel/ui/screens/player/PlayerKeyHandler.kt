/*
 * Turns remote-control and keyboard key events in the video player into playback, seek and
 * settings actions, and returns true when it consumes an event. Key-down events go to the settings
 * panel first when it is visible. There the arrows move through a list of sections or, once a
 * section is open, through its options, and Enter applies the highlighted option to the ExoPlayer
 * and to the shared Compose state passed into the constructor. With the panel closed, Menu or
 * Settings opens it, Back and Escape close overlays or leave the player, Enter pauses or resumes,
 * and arrow keys build up a pending seek target in positionState. Key-up events on arrows update
 * pressedKeys and bump keyUpCounterState once every arrow is released while a seek is pending. The
 * handler keeps no state of its own, so every effect it has passes through the injected state
 * holders and the player.
 */
package com.renlevel.ui.screens.player

import android.content.Context
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.player.callbacks.PlayerViewRefresher
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.TrackPreferencesStore
import com.renlevel.data.watchlist.ContinueWatchingRepository
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.data.watchlist.ContinueWatchItem

/**
 * Implements the function type (ComposeKeyEvent) -> Boolean, so an instance can be passed directly
 * where Compose expects a key-event lambda: returning true stops the event and false lets it
 * continue. Nearly all constructor parameters are shared state holders. The handler only reads and
 * writes their values and never replaces the holders themselves, so callers must pass the same
 * instances the rest of the player screen uses.
 */
class PlayerKeyHandler(
    private val settings: PlayerSettingsState,
    private val sections: List<SettingSection>,
    private val pressedKeys: SnapshotStateList<Key>,
    private val player: ExoPlayer,
    private val scope: CoroutineScope,
    private val playerViewState: MutableState<PlayerView?>,
    private val isPlayingState: MutableState<Boolean>,
    private val pauseByUserState: MutableState<Boolean>,
    private val hideDeadlineState: MutableLongState,
    private val ignoreKeysUntilState: MutableLongState,
    private val settingsMenuState: MutableState<Boolean>,
    private val menuOpenState: MutableState<Boolean>,
    private val queueUrls: List<String>,
    private val passthroughOptions: List<PassthroughOption>,
    private val context: Context,
    private val audioOffsetProcessor: AudioOffsetProcessor,
    private val onHideControls: () -> Unit,
    private val qualityOptionsState: MutableState<List<TrackChoice>>,
    private val queue: List<PlayerQueueEntry>,
    private val useDeferredSeek: Boolean,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<ContinueWatchItem?>,
    private val client: OkHttpClient,
    private val headers: Map<String, String>,
    private val onResult: (PlayerExitEvent) -> Unit,
    private val urlState: MutableState<Boolean>,
    private val positionState: MutableState<Long?>,
    private val indexState: MutableIntState,
    private val positionMsState: MutableLongState,
    private val pendingSeekState: MutableState<Boolean>,
    private val subtitleBusyState: MutableState<Boolean>,
    private val subtitleOptionsState: MutableState<List<TrackChoice>>,
    private val subtitleEnabledState: MutableState<Boolean?>,
    private val subtitleLabelState: MutableState<String?>,
    private val subtitleFileState: MutableState<Long?>,
    private val onlineSubtitlesState: MutableState<List<com.renlevel.data.opensubtitles.OpenSubtitlesSubtitleItem>>,
    private val subtitleSourceState: MutableState<String?>,
    private val appPrefs: AppPrefs,
    private val trackPrefsStore: TrackPreferencesStore,
    private val audioLabelState: MutableState<String?>,
    private val audioBusyState: MutableState<Boolean>,
    private val audioOptionsState: MutableState<List<TrackChoice>>,
    private val seekPendingState: MutableState<Boolean>,
    private val passthroughSupportedState: State<Boolean>,
    private val audioSourceState: MutableState<String?>,
    private val stereoSupportedState: State<Boolean>,
    private val aspectNameState: MutableState<String>,
    private val subtitleOffsetMsState: MutableState<Long>,
    private val onlineSubtitleUiState: MutableState<OnlineSubtitleUiState>,
    private val onlineSubtitlesOpenState: MutableState<Boolean>,
    private val progressSaveState: MutableLongState,
    private val durationState: State<AuthCredentials?>,
    private val syncedPositionState: MutableLongState,
    private val continueItemState: MutableState<Boolean>,
    private val currentIndexState: MutableIntState,
    private val watchlistRepository: ContinueWatchingRepository,
    private val controlsTimeoutState: MutableLongState,
    private val bufferingState: MutableState<Boolean>,
    private val keyUpCounterState: MutableIntState
) : (ComposeKeyEvent) -> Boolean {
    // Handles one key event. Checks run in a fixed order: the open settings panel, then
    // Menu/Settings, Back, Escape, Enter, and finally arrow seeks. The first branch that matches
    // returns, so reordering branches changes which action wins. Anything unmatched returns false
    // at the end. That includes key-up events other than the release of the last held arrow during
    // a pending seek.
    override fun invoke(event: ComposeKeyEvent): Boolean {
            // Read once, so every branch below works on the same PlayerView even if the state
            // changes while this event runs. It is null until a view is attached, which is why
            // later uses go through safe calls or null checks.
            val view = playerViewState.value
            if (event.type == KeyEventType.KeyDown) {
                Log.d("PlayerFocus", "keyDown key=${event.key} isPlaying=${isPlayingState.value} pauseByUser=${pauseByUserState.value} settingsOpen=${settings.isPanelVisible}")
                // While the panel is visible, settings.selectedIndex is the highlighted row in the
                // section list and settings.audioTrack is the index of the opened section.
                // settings.subtitleTrack is the highlighted option inside that section, and
                // isFullscreen() decides whether the arrows act on the option list or on the
                // section list.
                if (settings.isPanelVisible) {
                    // Resolved before the key is inspected, so settings.audioTrack must stay
                    // within the bounds of sections whenever the panel is visible. Otherwise this
                    // lookup throws IndexOutOfBoundsException even for keys that would not use the
                    // section.
                    val section = sections[settings.audioTrack.intValue]
                    when (event.key) {
                        // Back and Escape both close through onSettingsBack with identical
                        // arguments except the final flag, which is true for Back and false for
                        // Escape.
                        Key.Back -> {
                            onSettingsBack(
                                settings,
                                player,
                                playerViewState,
                                hideDeadlineState,
                                ignoreKeysUntilState,
                                pauseByUserState,
                                settingsMenuState,
                                menuOpenState,
                                true
                            )
                            return true
                        }
                        Key.Escape -> {
                            onSettingsBack(
                                settings,
                                player,
                                playerViewState,
                                hideDeadlineState,
                                ignoreKeysUntilState,
                                pauseByUserState,
                                settingsMenuState,
                                menuOpenState,
                                false
                            )
                            return true
                        }
                        // Up moves one step up in whichever list is active and stops at the first
                        // entry. For example, a highlight of 0 stays 0 and a highlight of 2
                        // becomes 1.
                        Key.DirectionUp -> {
                            if (settings.isFullscreen()) {
                                settings.subtitleTrack.intValue = (settings.subtitleTrack.intValue - 1).coerceAtLeast(0)
                            } else {
                                settings.selectedIndex.intValue = (settings.selectedIndex.intValue - 1).coerceAtLeast(0)
                            }
                            return true
                        }
                        // Down stops at the last entry. The option bound uses
                        // lastIndex.coerceAtLeast(0), so a section with no options keeps the
                        // highlight at 0 instead of -1. Example: with 3 options and the highlight
                        // on 2, adding one gives 3, which is clamped back to 2. In the section
                        // list the bound is the last section.
                        Key.DirectionDown -> {
                            if (settings.isFullscreen()) {
                                settings.subtitleTrack.intValue =
                                    (settings.subtitleTrack.intValue + 1).coerceAtMost(section.options.lastIndex.coerceAtLeast(0))
                            } else {
                                settings.selectedIndex.intValue =
                                    (settings.selectedIndex.intValue + 1).coerceAtMost(sections.lastIndex)
                            }
                            return true
                        }
                        // Left only returns from the option list to the section list. In the
                        // section list it changes nothing but is still consumed.
                        Key.DirectionLeft -> {
                            if (settings.isFullscreen()) {
                                settings.fullscreen.value = false
                            }
                            return true
                        }
                        // Enter in the option list applies the highlighted option; in the section
                        // list it opens the highlighted section (the else branch further down).
                        Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                            if (settings.isFullscreen()) {
                                val index = settings.subtitleTrack.intValue
                                // Stores the raw highlighted index into the setting that belongs
                                // to the open section first. Several branches of the second when
                                // then overwrite it with a clamped or adjusted value.
                                // online_subtitles has no stored setting in this table.
                                when (section.key) {
                                    "speed" -> settings.speed.intValue = index
                                    "aspect" -> settings.aspect.intValue = index
                                    "quality" -> settings.setQuality(index)
                                    "audio" -> settings.setAudio(index)
                                    "passthrough" -> settings.passthrough.intValue = index
                                    "stereo" -> settings.stereo.intValue = index
                                    "subtitles" -> settings.subtitles.intValue = index
                                    "subtitle_offset" -> settings.subtitleOffset.intValue = index
                                    "audio_offset" -> settings.audioOffset.intValue = index
                                    "more" -> settings.more.intValue = index
                                }
                                // The same highlighted index, read again after the first when has
                                // run; every branch below works from this value.
                                val selected = settings.subtitleTrack.intValue
                                when (section.key) {
                                    "speed" -> {
                                        // The option index maps into this list: 0 is 0.75x, 1 is
                                        // normal speed and 4 is 2x. For example, selected 3 plays
                                        // at 1.5x.
                                        val speeds = listOf(0.75f, 1f, 1.25f, 1.5f, 2f)
                                        settings.speed.intValue = selected.coerceIn(0, speeds.lastIndex)
                                        // An index outside the list plays at normal speed, 1.0x.
                                        val rate = if (selected in speeds.indices) speeds[selected] else 1.0f
                                        player.setPlaybackSpeed(rate)
                                    }
                                    "aspect" -> {
                                        // The option index picks an entry of ExoPlayerAspectMode
                                        // in declaration order, clamped to the last entry.
                                        val aspectModes = ExoPlayerAspectMode.entries
                                        val aspectIndex = selected.coerceIn(0, aspectModes.lastIndex)
                                        val aspect = aspectModes[aspectIndex]
                                        // Stores the entry's ordinal, which equals aspectIndex
                                        // because entries is in ordinal order, and publishes the
                                        // entry's name for display.
                                        settings.aspect.intValue = aspect.ordinal
                                        aspectNameState.value = aspect.name
                                        // Sets the player's video scaling mode and the view's
                                        // resize mode from the same enum entry, so the two agree.
                                        player.videoScalingMode = aspect.mediaMode
                                        playerViewState.value?.resizeMode = aspect.resizeMode
                                        // Posts a PlayerViewRefresher, built with 0 and the view
                                        // state, to the view's message queue, so it runs after
                                        // this resize-mode change rather than during the key
                                        // event.
                                        playerViewState.value?.post(PlayerViewRefresher(
                                            0,
                                            playerViewState
                                        ))
                                        Log.i("ExoPlayerDebug", "aspect ratio selected label=${aspect.label}")
                                    }
                                    "quality" -> {
                                        // With embedded video tracks, option 0 means no override
                                        // and option n uses qualityOptionsState[n - 1]. That is
                                        // why the clamp allows size rather than lastIndex.
                                        // Example: with 3 tracks, selected 2 overrides with the
                                        // second track, while selected 0 leaves the choice to the
                                        // player.
                                        if (qualityOptionsState.value.isNotEmpty()) {
                                            settings.setQuality(selected.coerceIn(0, qualityOptionsState.value.size))
                                            // Existing video overrides are cleared first, so at
                                            // most one video override is in effect after this
                                            // step.
                                            val params = player.trackSelectionParameters
                                                .buildUpon()
                                                .clearOverridesOfType(C.TRACK_TYPE_VIDEO)
                                            // Reads the value back from settings.quality after
                                            // setQuality, so the override follows whatever
                                            // setQuality stored.
                                            if (settings.quality.intValue > 0) {
                                                val quality = qualityOptionsState.value[settings.quality.intValue - 1]
                                                params.addOverride(
                                                    TrackSelectionOverride(
                                                        quality.group.mediaTrackGroup,
                                                        listOf(quality.trackIndex)
                                                    )
                                                )
                                            }
                                            player.trackSelectionParameters = params.build()
                                        } else if (queueUrls.isNotEmpty()) {
                                            val targetIndex = selected.coerceIn(0, queueUrls.lastIndex)
                                            val targetUrl = queueUrls.getOrNull(targetIndex).orEmpty()
                                            // Runs in a coroutine on scope; the key handler
                                            // returns true without waiting for the switch.
                                            scope.launch {
                                                applySelection(
                                                    targetUrl,
                                                    queue,
                                                    targetIndex,
                                                    player,
                                                    settings,
                                                    useDeferredSeek,
                                                    loadingState,
                                                    errorState,
                                                    client,
                                                    headers,
                                                    onResult,
                                                    urlState,
                                                    positionState,
                                                    indexState,
                                                    positionMsState,
                                                    pendingSeekState
                                                )
                                            }
                                        }
                                    }
                                    "audio" -> {
                                        // Audio options map directly: option n is
                                        // audioOptionsState[n], with no reserved automatic slot,
                                        // unlike quality and subtitles.
                                        audioBusyState.value = true
                                        val choice = audioOptionsState.value.getOrNull(selected)
                                        val params = player.trackSelectionParameters
                                            .buildUpon()
                                            .clearOverridesOfType(C.TRACK_TYPE_AUDIO)
                                        // An index with no matching choice leaves the cleared
                                        // parameters without an audio override, so the player
                                        // falls back to its own audio selection.
                                        if (choice != null) {
                                            params.addOverride(
                                                TrackSelectionOverride(
                                                    choice.group.mediaTrackGroup,
                                                    listOf(choice.trackIndex)
                                                )
                                            )
                                        }
                                        player.trackSelectionParameters = params.build()
                                        settings.setAudio(selected)
                                        // A missing or blank label is stored as null.
                                        audioLabelState.value = choice?.label?.takeIf { it.isNotBlank() }
                                        // Saves a snapshot of the audio label, the subtitle label
                                        // and the subtitle enabled and file state. It must come
                                        // after audioLabelState is updated above so the new label
                                        // is what gets saved.
                                        persistLocalTrackPreferencesSnapshot(
                                            scope,
                                            errorState,
                                            subtitleEnabledState,
                                            subtitleFileState,
                                            trackPrefsStore,
                                            audioLabelState,
                                            subtitleLabelState
                                        )
                                        Log.i("ExoPlayerDebug", "audio selected index=$selected label=${choice?.label.orEmpty()}")
                                    }
                                    "passthrough" -> {
                                        // Option 0 means passthrough off; any other option means
                                        // on.
                                        val selectedPassthrough = selected.coerceIn(0, passthroughOptions.lastIndex)
                                        settings.passthrough.intValue = selectedPassthrough
                                        val enabled = settings.passthrough.intValue != 0
                                        // The position is recorded and pendingSeekState is set
                                        // before the audio path changes. This lets playback
                                        // continue from the same spot. indexState already holds
                                        // the playing source, because the player holds one item.
                                        // A pending arrow-key target in positionState takes
                                        // priority over player.currentPosition, so an unfinished
                                        // seek is not lost. It is then cleared so it is not
                                        // applied a second time.
                                        positionMsState.longValue = (positionState.value ?: player.currentPosition).coerceAtLeast(0L)
                                        pendingSeekState.value = true
                                        positionState.value = null
                                        seekPendingState.value = false
                                        // Clears arrow-key tracking, closes the settings panel and
                                        // menu, clears the user-pause flag and marks the next 800
                                        // ms in ignoreKeysUntilState. This is the same reset the
                                        // Enter key uses further down when resuming after a user
                                        // pause.
                                        pressedKeys.clear()
                                        settings.reset()
                                        pauseByUserState.value = false
                                        settingsMenuState.value = false
                                        menuOpenState.value = false
                                        ignoreKeysUntilState.longValue = SystemClock.elapsedRealtime() + 800L
                                        // The preference change goes through
                                        // ApplySelectionPassthrough in a coroutine; the track
                                        // selection below does not wait for it.
                                        scope.launch {
                                            ApplySelectionPassthrough(enabled, appPrefs, passthroughSupportedState)(this)
                                        }
                                        // The message depends on the stored choice and on
                                        // passthroughSupportedState read at this moment. Only when
                                        // passthrough is enabled and supported does the text say
                                        // that stereo compatibility is turned off.
                                        Toast.makeText(
                                            context,
                                            if (enabled && passthroughSupportedState.value) {
                                                "Passthrough enabled. Stereo compatibility disabled."
                                            } else {
                                                "Passthrough ${if (enabled) "enabled" else "disabled"}. Applying now."
                                            },
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        audioBusyState.value = false
                                        audioSourceState.value = null
                                        // Turning passthrough off removes any audio override,
                                        // resets the audio option to 0 and returns early, so no
                                        // passthrough track is picked.
                                        if (!enabled) {
                                            player.trackSelectionParameters = player.trackSelectionParameters
                                                .buildUpon()
                                                .clearOverridesOfType(C.TRACK_TYPE_AUDIO)
                                                .build()
                                            settings.setAudio(0)
                                            return true
                                        }
                                        // pickPassthroughTrack receives the current audio choices,
                                        // the selected passthrough option (null if the index has
                                        // no option) and the full option list. It returns an index
                                        // into audioOptionsState, or null.
                                        val targetIndex = pickPassthroughTrack(
                                            audioOptionsState.value,
                                            passthroughOptions.getOrNull(settings.passthrough.intValue),
                                            passthroughOptions
                                        )
                                        val params = player.trackSelectionParameters
                                            .buildUpon()
                                            .clearOverridesOfType(C.TRACK_TYPE_AUDIO)
                                        // When the result is null, the cleared parameters carry no
                                        // audio override and the player chooses the audio track
                                        // itself.
                                        if (targetIndex != null) {
                                            val choice = audioOptionsState.value[targetIndex]
                                            params.addOverride(
                                                TrackSelectionOverride(
                                                    choice.group.mediaTrackGroup,
                                                    listOf(choice.trackIndex)
                                                )
                                            )
                                        }
                                        player.trackSelectionParameters = params.build()
                                    }
                                    "stereo" -> {
                                        // Stereo has two options, 0 for off and 1 for on; any
                                        // larger index is clamped to 1.
                                        val selectedStereo = selected.coerceIn(0, 1)
                                        settings.stereo.intValue = selectedStereo
                                        val enabled = settings.stereo.intValue == 1
                                        // Records the resume position, marks a pending seek and
                                        // resets keys and menus exactly as the passthrough branch
                                        // does, as explained in the comment there.
                                        positionMsState.longValue = (positionState.value ?: player.currentPosition).coerceAtLeast(0L)
                                        pendingSeekState.value = true
                                        positionState.value = null
                                        seekPendingState.value = false
                                        pressedKeys.clear()
                                        settings.reset()
                                        pauseByUserState.value = false
                                        settingsMenuState.value = false
                                        menuOpenState.value = false
                                        ignoreKeysUntilState.longValue = SystemClock.elapsedRealtime() + 800L
                                        scope.launch {
                                            ApplySelectionForceStereo(enabled, appPrefs, stereoSupportedState)(this)
                                        }
                                        Toast.makeText(
                                            context,
                                            if (enabled && stereoSupportedState.value) {
                                                "Stereo compatibility enabled. Passthrough disabled."
                                            } else {
                                                "Stereo compatibility ${if (enabled) "enabled" else "disabled"}. Applying now."
                                            },
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        audioBusyState.value = false
                                        audioSourceState.value = null
                                        // Unlike passthrough, stereo never picks a specific track.
                                        // Audio overrides are cleared and the audio option reset
                                        // to 0 whether stereo was turned on or off.
                                        player.trackSelectionParameters = player.trackSelectionParameters
                                            .buildUpon()
                                            .clearOverridesOfType(C.TRACK_TYPE_AUDIO)
                                            .build()
                                        settings.setAudio(0)
                                    }
                                    "subtitles" -> {
                                        // Option 0 means subtitles off and option n uses
                                        // subtitleOptionsState[n - 1]. Selected 0 gives
                                        // getOrNull(-1), which is null.
                                        subtitleBusyState.value = true
                                        val subtitleChoice = subtitleOptionsState.value.getOrNull(selected - 1)
                                        // The track's language becomes the preferred text language
                                        // only if it is set, not blank and not the ISO 639 code
                                        // for undetermined, und.
                                        var subtitleLanguage = subtitleChoice?.group?.getTrackFormat(subtitleChoice.trackIndex)?.language?.takeIf { it.isNotBlank() && !it.equals("und", ignoreCase = true) }
                                        // Clears any previous text override and preferred language
                                        // before the new choice is applied, so a switch never
                                        // keeps parts of the old selection.
                                        val params = player.trackSelectionParameters
                                            .buildUpon()
                                            .clearOverridesOfType(C.TRACK_TYPE_TEXT)
                                            .setPreferredTextLanguage(null)
                                        // Off disables the text track type and clears every
                                        // subtitle state, including any external file, online
                                        // results and source.
                                        if (selected == 0) {
                                            params.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                                            subtitleEnabledState.value = false
                                            subtitleLabelState.value = null
                                            subtitleFileState.value = null
                                            onlineSubtitlesState.value = emptyList()
                                            subtitleSourceState.value = null
                                        } else {
                                            // Re-enables text tracks even when no choice matches
                                            // the index. In that case no override is added and the
                                            // player picks a text track on its own.
                                            params.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                                            if (subtitleChoice != null) {
                                                subtitleLanguage?.let(params::setPreferredTextLanguage)
                                                params.addOverride(
                                                    TrackSelectionOverride(
                                                        subtitleChoice.group.mediaTrackGroup,
                                                        listOf(subtitleChoice.trackIndex)
                                                    )
                                                )
                                            }

                                            subtitleEnabledState.value = true
                                            subtitleLabelState.value = subtitleChoice?.label?.takeIf { it.isNotBlank() }
                                            // Picking an embedded track also drops any external
                                            // subtitle file, online results and source, so only
                                            // the embedded track stays active.
                                            subtitleFileState.value = null
                                            onlineSubtitlesState.value = emptyList()
                                            subtitleSourceState.value = null
                                        }
                                        player.trackSelectionParameters = params.build()
                                        settings.subtitles.intValue = selected
                                        // The chosen index is saved through
                                        // ApplySelectionSubtitles in a coroutine; the player
                                        // change above has already been applied by then.
                                        scope.launch {
                                            ApplySelectionSubtitles(appPrefs, selected)(this)
                                        }
                                        persistLocalTrackPreferencesSnapshot(
                                            scope,
                                            errorState,
                                            subtitleEnabledState,
                                            subtitleFileState,
                                            trackPrefsStore,
                                            audioLabelState,
                                            subtitleLabelState
                                        )
                                        // Looked up again only for the log line, with the same
                                        // offset of one, so option 0 logs an empty label.
                                        val chosenSubtitle = subtitleOptionsState.value.getOrNull(selected - 1)
                                        Log.i("ExoPlayerDebug", "subtitle selected index=$selected label=${chosenSubtitle?.label.orEmpty()}")
                                    }
                                    "subtitle_offset" -> {
                                        // Subtitle offsets come from
                                        // PlayerConstants.wideSyncOffsetsMs. The stored option
                                        // index is clamped to that list, and the matching entry in
                                        // milliseconds goes into subtitleOffsetMsState.
                                        val values = PlayerConstants.wideSyncOffsetsMs
                                        settings.subtitleOffset.intValue = selected.coerceIn(0, values.lastIndex)
                                        subtitleOffsetMsState.value =
                                            values[settings.subtitleOffset.intValue]
                                        Log.i("ExoPlayerDebug", "subtitle offset selected ms=${subtitleOffsetMsState.value}")
                                    }
                                    "audio_offset" -> {
                                        // Audio offsets come from a separate list,
                                        // PlayerConstants.syncOffsetsMs. The clamped entry is set
                                        // on audioOffsetProcessor.
                                        val values = PlayerConstants.syncOffsetsMs
                                        settings.audioOffset.intValue = selected.coerceIn(0, values.lastIndex)
                                        audioOffsetProcessor.offsetMs = values[settings.audioOffset.intValue]
                                        val offset = values[settings.audioOffset.intValue]
                                        // Seeks to the current position, so playback continues
                                        // from the same point after the new offset is set on the
                                        // processor.
                                        player.seekTo(player.currentPosition)
                                        Log.i("ExoPlayerDebug", "audio offset selected ms=$offset")
                                    }
                                    "online_subtitles" -> {
                                        // online_subtitles has two actions: 0 opens the online
                                        // subtitle overlay and 1 turns subtitles off. Other
                                        // indices change nothing.
                                        when (selected) {
                                        // Hides the controls, resets and closes the settings panel
                                        // and menu, hides the controller, then opens the online
                                        // subtitle overlay in its Idle state.
                                        0 -> {
                                            onHideControls()
                                            settings.reset()
                                            settingsMenuState.value = false
                                            menuOpenState.value = false
                                            playerViewState.value?.hideController()
                                            onlineSubtitleUiState.value = OnlineSubtitleUiState.Idle
                                            onlineSubtitlesOpenState.value = true
                                        }
                                        // Clears every subtitle state, saves the off choice in a
                                        // coroutine and disables the text track type without
                                        // overrides. It also resets the online overlay to Idle,
                                        // resets the panel settings and persists the track
                                        // snapshot.
                                        1 -> {
                                            subtitleFileState.value = null
                                            onlineSubtitlesState.value = emptyList()
                                            subtitleSourceState.value = null
                                            subtitleEnabledState.value = false
                                            subtitleLabelState.value = null
                                            scope.launch { ApplySelectionSubtitlesOff(appPrefs)(this) }
                                            player.trackSelectionParameters = player.trackSelectionParameters
                                                .buildUpon()
                                                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                                                .clearOverridesOfType(C.TRACK_TYPE_TEXT)
                                                .build()
                                            onlineSubtitleUiState.value = OnlineSubtitleUiState.Idle
                                            settings.reset()
                                            persistLocalTrackPreferencesSnapshot(
                                                scope,
                                                errorState,
                                                subtitleEnabledState,
                                                subtitleFileState,
                                                trackPrefsStore,
                                                audioLabelState,
                                                subtitleLabelState
                                            )
                                        }
                                    }
                                    }
                                }
                            } else {
                                // Opening a section copies the highlighted row into
                                // settings.audioTrack. It then loads that section's stored value
                                // through getValueForSection as the highlighted option, so the
                                // option list opens on the current choice.
                                val previewIndex = settings.selectedIndex.intValue
                                settings.audioTrack.intValue = previewIndex
                                settings.subtitleTrack.intValue =
                                    settings.getValueForSection(sections[settings.audioTrack.intValue].key)
                                settings.fullscreen.value = true
                            }
                            return true
                        }
                    }
                    // While the settings panel is open, every other key is consumed.
                    return true
                }
                // From normal playback, Menu or Settings marks the settings menu as open and opens
                // the panel through openPlayerSettings.
                if (event.key == Key.Menu || event.key == Key.Settings) {
                    settingsMenuState.value = true
                    openPlayerSettings(settings, sections)
                    return true
                }
                // Back first closes the online subtitle overlay if it is open. Only when no
                // overlay is open does it leave the player through exitPlayerFromBack, which
                // receives the playback, track and continue-watching state it needs.
                if (event.key == Key.Back) {
                    if (onlineSubtitlesOpenState.value) {
                        onlineSubtitlesOpenState.value = false
                        return true
                    }
                    exitPlayerFromBack(
                        settings,
                        pressedKeys,
                        "PlayerFocus",
                        scope,
                        urlState,
                        hideDeadlineState,
                        playerViewState,
                        positionState,
                        seekPendingState,
                        onResult,
                        queueUrls,
                        player,
                        audioLabelState,
                        subtitleLabelState,
                        subtitleEnabledState,
                        audioOptionsState,
                        audioBusyState,
                        subtitleBusyState,
                        errorState,
                        progressSaveState,
                        durationState,
                        subtitleOptionsState,
                        syncedPositionState,
                        continueItemState,
                        currentIndexState,
                        watchlistRepository,
                        trackPrefsStore,
                        subtitleFileState,
                        true
                    )
                    return true
                }
                if (event.key == Key.Escape) {
                    // Escape always hides the controller first, before checking overlays or exit.
                    view?.hideController()
                    if (onlineSubtitlesOpenState.value) {
                        onlineSubtitlesOpenState.value = false
                        return true
                    }
                    if (settings.isPanelVisible) {
                        onSettingsBack(
                            settings,
                            player,
                            playerViewState,
                            hideDeadlineState,
                            ignoreKeysUntilState,
                            pauseByUserState,
                            settingsMenuState,
                            menuOpenState,
                            false
                        )
                        return true
                    }
                    // Escape leaves the player only when urlState.value is false.
                    // Otherwise it only hides the controller.
                    if (!urlState.value) {
                        exitPlayerFromBack(
                            settings,
                            pressedKeys,
                            "PlayerFocus",
                            scope,
                            urlState,
                            hideDeadlineState,
                            playerViewState,
                            positionState,
                            seekPendingState,
                            onResult,
                            queueUrls,
                            player,
                            audioLabelState,
                            subtitleLabelState,
                            subtitleEnabledState,
                            audioOptionsState,
                            audioBusyState,
                            subtitleBusyState,
                            errorState,
                            progressSaveState,
                            durationState,
                            subtitleOptionsState,
                            syncedPositionState,
                            continueItemState,
                            currentIndexState,
                            watchlistRepository,
                            trackPrefsStore,
                            subtitleFileState,
                            true
                        )
                    }
                    // Escape is consumed even when it neither closes anything nor leaves the
                    // player.
                    return true
                }
                // Enter outside the settings panel either opens settings from the controller's
                // settings button or toggles between user pause and playback.
                if (event.key == Key.DirectionCenter || event.key == Key.Enter || event.key == Key.NumPadEnter) {
                    if (settings.isPanelVisible) {
                        return false
                    }
                    var handled = false
                    if (view != null) {
                        // Looks up media3's own settings button (exo_settings) in the PlayerView.
                        // If that button has focus, Enter opens this screen's settings panel
                        // instead of toggling playback.
                        val settingsButton = view.findViewById<View>(androidx.media3.ui.R.id.exo_settings)
                        if (settingsButton != null && settingsButton.hasFocus()) {
                            settingsMenuState.value = true
                            openPlayerSettings(settings, sections)
                            handled = true
                        }
                    }
                    if (handled) {
                        return true
                    }
                    // After a user pause, Enter resumes. Pending seek state and pressed keys are
                    // dropped, menus are closed and the next 800 ms are marked in
                    // ignoreKeysUntilState. The controller is set not to auto-show and to hide
                    // after 3000 ms, made non-focusable, then handed to suppressController with
                    // controlsTimeoutState.
                    if (pauseByUserState.value) {
                        positionState.value = null
                        seekPendingState.value = false
                        pressedKeys.clear()
                        pauseByUserState.value = false
                        settingsMenuState.value = false
                        menuOpenState.value = false
                        ignoreKeysUntilState.longValue = SystemClock.elapsedRealtime() + 800L
                        player.play()
                        if (view != null) {
                            view.setControllerAutoShow(false)
                            view.setControllerShowTimeoutMs(3000)
                        }
                        setControllerFocusable(
                            "PlayerFocus",
                            view,
                            false
                        )
                        suppressController(controlsTimeoutState, view)
                    } else if (isPlayingState.value || bufferingState.value || player.playWhenReady) {
                        settingsMenuState.value = true
                        menuOpenState.value = true
                        pauseByUserState.value = true
                        player.pause()
                        if (view != null) {
                            view.useController = true
                            view.setControllerShowTimeoutMs(0)
                        }
                        setControllerFocusable(
                            "PlayerFocus",
                            view,
                            true
                        )
                        view?.showController()
                        focusPlayPauseControl(
                            "PlayerFocus",
                            view
                        )
                        // togglePlaybackFromCenter runs in a coroutine after the pause and
                        // controller changes above have already been applied.
                        scope.launch {
                            togglePlaybackFromCenter(
                                settings,
                                queueUrls,
                                player,
                                audioLabelState,
                                subtitleLabelState,
                                subtitleEnabledState,
                                audioOptionsState,
                                audioBusyState,
                                subtitleBusyState,
                                errorState,
                                positionState,
                                progressSaveState,
                                durationState,
                                subtitleOptionsState,
                                syncedPositionState,
                                continueItemState,
                                currentIndexState,
                                watchlistRepository,
                                trackPrefsStore,
                                subtitleFileState
                            )
                        }
                    }
                    return true
                }
                // Arrow seeking works only with no panel or menu open and playback running,
                // buffering or set to play. Otherwise arrows skip this block and the event returns
                // false.
                if (!settings.isPanelVisible && !menuOpenState.value && (isPlayingState.value || bufferingState.value || player.playWhenReady)) {
                    // Up and Down jump 600000 ms, which is 10 minutes; Right and Left jump 10000
                    // ms, which is 10 seconds. Any other key gives 0 and falls through.
                    val seekDelta = when (event.key) {
                        Key.DirectionUp -> 600000L
                        Key.DirectionDown -> -600000L
                        Key.DirectionRight -> 10000L
                        Key.DirectionLeft -> -10000L
                        else -> 0L
                    }
                    if (seekDelta != 0L) {
                        // Each held direction is recorded once, up to four keys, so the key-up
                        // branch can tell when all arrows have been released.
                        if (!pressedKeys.contains(event.key) && pressedKeys.size < 4) {
                            pressedKeys.add(event.key)
                        }
                        // Repeated presses build on the pending target in positionState rather
                        // than on the player position, so three quick Right presses from 60000
                        // give 90000. The target is clamped at 0, and at the duration when that is
                        // positive. Up at 3000000 in a 3600000 ms item gives 3600000.
                        val base = positionState.value ?: player.currentPosition
                        val target = (base + seekDelta).coerceAtLeast(0)
                        val duration = player.duration
                        positionState.value = if (duration > 0) target.coerceAtMost(duration) else target
                        // Only the target and the pending flag are stored; no seek is issued from
                        // this branch.
                        seekPendingState.value = true
                        return true
                    }
                }
            }
            if (event.type == KeyEventType.KeyUp) {
                if (event.key == Key.DirectionLeft ||
                    event.key == Key.DirectionRight ||
                    event.key == Key.DirectionUp ||
                    event.key == Key.DirectionDown
                ) {
                    // Releasing an arrow removes it from pressedKeys. When the last one is
                    // released with a seek pending, keyUpCounterState goes up by one and the event
                    // is consumed. A release while other arrows are still held returns false.
                    pressedKeys.remove(event.key)
                    if (seekPendingState.value && pressedKeys.isEmpty()) {
                        val keyUpCounter = keyUpCounterState.intValue + 1
                        keyUpCounterState.intValue = keyUpCounter
                        return true
                    }
                }
            }
            // Unhandled events return false so that other key handlers still receive them.
            return false
    }
}
