/*
 * Forwards each event from viewModel.playbackEvents to onPlayback as title, playback URL and
 * optional poster URL, suspending while it collects.
 */
package com.renlevel.ui.screens.einthusan

import com.renlevel.viewModels.EinthusanDetailsViewModel

private suspend fun collectPlaybackEvents(
    viewModel: EinthusanDetailsViewModel,
    onPlayback: (String, String, String?) -> Unit,
) {
    viewModel.playbackEvents.collect { playback ->
        onPlayback(playback.title, playback.playbackUrl, playback.posterUrl)
    }
}
