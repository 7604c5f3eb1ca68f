package com.renlevel.ui.screens

import com.renlevel.data.watchlist.ContinueWatchItem

/** Continue Watching item pending removal, with its list index. */
private data class PendingContinueWatchRemoval(
    val item: ContinueWatchItem,
    val index: Int,
)
