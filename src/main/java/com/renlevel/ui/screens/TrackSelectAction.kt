/*
 * Invoking it passes the captured track to onSelect, binding one row's selection callback.
 */
package com.renlevel.ui.screens

import com.renlevel.ui.screens.player.TrackChoice

private class TrackSelectAction(
    private val onSelect: (TrackChoice) -> Unit,
    private val track: TrackChoice,
) : () -> Unit {
    override fun invoke() {
        onSelect(track)
    }
}
