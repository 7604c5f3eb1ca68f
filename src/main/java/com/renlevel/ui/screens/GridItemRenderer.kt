/*
 * Works as a two-argument callback whose mode is chosen by caseIndex. One mode builds a string key
 * for a favourite item. The other modes record the channel just opened, and the string passed with
 * it, into the shared lastPlayed and lastPlayedCatchupPlaylistKey states. The create factory fixes
 * the recording mode.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState

import com.renlevel.data.favourites.FavouriteItem
import com.renlevel.data.television.TelevisionChannel

internal class GridItemRenderer(
    private val lastPlayed: MutableState<TelevisionChannel?>,
    private val lastPlayedCatchupPlaylistKey: MutableState<String?>,
    private val caseIndex: Int,
) : (Any?, Any?) -> Any?  {

    companion object {
        /**
         * caseIndex 2 has no branch of its own, so it runs the else branch, which stores the
         * arguments.
         */
        fun create(lastPlayed: MutableState<TelevisionChannel?>, lastPlayedCatchupPlaylistKey: MutableState<String?>): GridItemRenderer =
            GridItemRenderer(
                lastPlayed = lastPlayed,
                lastPlayedCatchupPlaylistKey = lastPlayedCatchupPlaylistKey,
                caseIndex = 2,
            )
    
    }

    /**
     * The key-building branch returns a String, while the recording branches return Unit.
     */
    override fun invoke(p1: Any?, item: Any?): Any {
        return when (caseIndex) {
            0 -> {val index = p1 as Int
                val item = item as FavouriteItem
                // The key is the favouriteKeyPrefix result, a colon and the record id, so a prefix
                // P with recordId 42 gives "P:42".
                favouriteKeyPrefix(lastPlayed, lastPlayedCatchupPlaylistKey) + ":${item.recordId}"}

            1 -> {
                val channel = p1 as TelevisionChannel
                // A null second argument clears the stored key. The channel is written first and
                // the key second.
                val contentFilterState = item as String?
                lastPlayed.value = channel
                lastPlayedCatchupPlaylistKey.value = contentFilterState
            }

            else -> {
                val channel = p1 as TelevisionChannel
                val contentFilterState = item as String?
                lastPlayed.value = channel
                lastPlayedCatchupPlaylistKey.value = contentFilterState
            }
        }
    }
}
