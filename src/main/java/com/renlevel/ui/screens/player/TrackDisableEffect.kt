/*
 * Applies the text-track toggle to the player's track selection parameters. Turning it off also
 * sets the subtitle setting to 0 and clears the stored subtitle, audio and track choices and the
 * track list. Turning it on only enables the text track type again.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer

internal class TrackDisableEffect(
    private val settings: PlayerSettingsState,
    private val player: ExoPlayer,
    private val textTrackEnabled: State<Boolean>,
    private val subtitleFlag: MutableState<Boolean>,
    private val selectedSubtitle: MutableState<TrackChoice?>,
    private val selectedAudio: MutableState<TrackChoice?>,
    private val trackList: MutableState<List<TrackChoice>>,
    private val selectedTrack: MutableState<TrackChoice?>,
) {
    fun execute() {
        val enabled = textTrackEnabled.value
        if (!enabled) {
            settings.subtitles.intValue = 0
            subtitleFlag.value = false
            selectedSubtitle.value = null
            selectedAudio.value = null
            trackList.value = emptyList()
            selectedTrack.value = null
            // Text overrides are cleared along with the disable, so a later re-enable starts with
            // no forced subtitle track.
            player.trackSelectionParameters = player.trackSelectionParameters
                .buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                .clearOverridesOfType(C.TRACK_TYPE_TEXT)
                .build()
            // Audio and video tracks left untouched
        } else {
            // buildUpon keeps all the other parameters, so only the text-type disable flag
            // changes.
            player.trackSelectionParameters = player.trackSelectionParameters
                .buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                .build()
        }
    }
}
