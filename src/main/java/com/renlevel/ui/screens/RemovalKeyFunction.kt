/*
 * Two-argument callback whose kind picks its job. Kind 0 stores a PendingContinueWatchRemoval of
 * the given item and index into the state. Any other kind builds a grid key string from the
 * state's OnDemandTab name and the movie.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.data.ondemand.OnDemandMovieItem
import com.renlevel.data.watchlist.ContinueWatchItem

//DOCUMENTED: Kind 0 records a pending continue-watch removal, otherwise builds an on-demand movie key.
class RemovalKeyFunction(
    @JvmField val kind: Int,
    @JvmField val state: MutableState<Any?>
) : (Any?, Any?) -> Any {

    override fun invoke(
        first: Any?,
        second: Any?
    ): Any {
        when (kind) {
            0 -> {
                val item = first as ContinueWatchItem
                val index = second as Int
                state.value = PendingContinueWatchRemoval(
                    item = item,
                    index = index
                )
                // Unit is returned so one invoke signature serves both kinds.
                return Unit
            }
            else -> {
                // The index is only cast; the key depends on tab, id and title alone.
                first as Int
                val item = second as OnDemandMovieItem
                return "${(state.value as OnDemandTab).name}:${item.movieId}:${item.title}"
            }
        }
    }
}
