/*
 * Keeps fullscreen television state in step with a Media3 player: buffering, ready, video-size and
 * track events call updatePlaybackInfo with refreshState, and track changes also rebuild the audio
 * choice list and its selection, refresh the caption and audio lists, and may turn captions back
 * on.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import com.renlevel.ui.screens.player.TrackChoice
import com.renlevel.ui.screens.player.listTrackChoices

internal class TelevisionFullscreenListener(
    private val player: Player,
    private val refreshState: MutableState<Boolean>,
    private val trackList: MutableState<List<TrackChoice>>,
    private val selectedTrackIndex: MutableState<Int?>,
    private val subtitleState: MutableState<List<TrackChoice>>,
    private val audioState: MutableState<List<TrackChoice>>,
    scope: DisposableEffectScope,
    private val autoSelectEnabled: State<Boolean>,
) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        // IDLE and ENDED states are ignored, so refreshState is only updated while media is
        // loading or playable.
        if (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY) {
            updatePlaybackInfo(player, refreshState)
        }
    }

    override fun onTracksChanged(tracks: Tracks) {
        updatePlaybackInfo(player, refreshState)

        // listTrackChoices returns the audio choices and the index of the chosen one, which may be
        // null; both are written together so the list and its selection match.
        val (choices, selected) = listTrackChoices(player, C.TRACK_TYPE_AUDIO)
        trackList.value = choices
        selectedTrackIndex.value = selected
        updateCaptionTracks(player, subtitleState, audioState)

        // Turn captions back on when they are wanted but no text track is selected.
        val hasSelectedTextTrack = tracks.groups.any { group ->
            group.type == C.TRACK_TYPE_TEXT && (0 until group.length).any(group::isTrackSelected)
        }
        if (autoSelectEnabled.value && !hasSelectedTextTrack) {
            setClosedCaptionsEnabled(player, true)
        }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        updatePlaybackInfo(player, refreshState)
    }
}
