/*
 * Adds the leading Off row to a caption option list; the row is selected while captions are
 * disabled, and its up and down moves are wired through the shared requester list.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.player.TrackChoice

private fun LazyListScope.TelevisionFullscreenCaptionOffItem(
    captionsEnabled: Boolean,
    requesters: List<FocusRequester>,
    onSelectOff: () -> Unit,
    onFocusOff: () -> Unit,
    tracks: List<TrackChoice>,
) {
    item {
        // The Off row owns requester 0; track rows follow from index 1.
        TelevisionFullscreenCaptionOptionRow(
                label = "Off",
                selected = !captionsEnabled,
                requester = requesters[0],
                onSelect = onSelectOff,
                onFocus = onFocusOff,
                onMoveUp = remember {
                    {}
                },
                onMoveDown = remember(tracks, requesters) {
                    {
                        // requesters[1] belongs to the first track, so it is touched only when at
                        // least one track exists; with no tracks, down does nothing, just as up
                        // always does.
                        if (tracks.isNotEmpty()) {
                            requesters[1].requestFocus()
                        }
                    }
                },
            )
    }
}
