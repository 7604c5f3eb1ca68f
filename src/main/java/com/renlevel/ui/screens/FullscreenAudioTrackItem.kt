/*
 * Renders one row of the fullscreen audio-track list for an index, pairing the track with the
 * requester at the same position, so items and requesters must be index-aligned. Select,
 * previous-focus and next-focus callbacks are small action objects remembered per row, so the row
 * gets the same instances across recompositions until their keys change.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.player.TrackChoice

internal class FullscreenAudioTrackItem(
    private val items: List<TrackChoice>,
    private val requesters: List<FocusRequester>,
    private val selectedIndex: Int?,
    private val onSelect: (TrackChoice) -> Unit,
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val choice = items[index]
        val requester = requesters[index]
        // A null selectedIndex never equals an index, so then no row is marked selected.
        val selected = selectedIndex == index
        val onSelectChoice = remember(onSelect, choice) {
            TrackChoiceSelectAction(onSelect, choice)
        }
        // The up/down actions reach into the shared requesters list to focus the neighbouring row.
        val onFocusPrevious = remember(index, requesters) {
            PreviousRequesterFocus(index, requesters)
        }
        val onFocusNext = remember(index, requesters) {
            NextRequesterFocus(index, requesters)
        }
        FullscreenAudioTrackRow(
            choice = choice,
            requester = requester,
            selected = selected,
            onSelect = onSelectChoice,
            onBack = onBack,
            onFocusPrevious = onFocusPrevious,
            onFocusNext = onFocusNext,
        )
    }
}
