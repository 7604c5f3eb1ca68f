/*
 * One playable queue item, where start defaults to zero and the watchlist item may be null.
 */
package com.renlevel.ui.screens.player

import com.renlevel.data.watchlist.ContinueWatchItem

data class PlayerQueueEntry(
    val title: String,
    val url: String,
    val watchlistItem: ContinueWatchItem?,
    val startPositionMs: Long = 0L
)
