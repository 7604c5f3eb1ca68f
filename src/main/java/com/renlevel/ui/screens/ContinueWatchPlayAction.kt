/*
 * Builds a play action bound to one item and its position in the list.
 */
package com.renlevel.ui.screens

import com.renlevel.data.watchlist.ContinueWatchItem

internal fun continueWatchPlayAction(
    item: ContinueWatchItem,
    index: Int,
    onPlay: (ContinueWatchItem, Int) -> Unit,
): () -> Unit = ContinueWatchPlayAction(item, onPlay, index)

private class ContinueWatchPlayAction(
    private val item: ContinueWatchItem,
    private val onPlay: (ContinueWatchItem, Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        // Playback is requested only when the item resolves to a non-blank source; otherwise the
        // action does nothing.
        if (item.resolvedPlaybackSource().isNotBlank()) {
            onPlay(item, index)
        }
    }
}
