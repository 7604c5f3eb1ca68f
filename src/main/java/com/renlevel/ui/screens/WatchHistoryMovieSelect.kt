/*
 * Click callback that passes the item's movieId, which may be null, to the selection handler.
 */
package com.renlevel.ui.screens

import com.renlevel.data.watchlist.ContinueWatchItem

internal class WatchHistoryMovieSelect(
    private val onMovieSelected: (id: Long?) -> Unit,
    private val item: ContinueWatchItem
) : () -> Unit {
    override fun invoke() {
        val movieId = item.movieId
        onMovieSelected(movieId)
    }
}
