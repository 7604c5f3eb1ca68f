/*
 * Moves focus back to a remembered item in the active list, search or browse, when a new nonzero
 * target id arrives, and falls back to that list's first item if the remembered item cannot take
 * focus. lastIdState stops the same target from being handled twice, and pendingState stays true
 * only while a restore is running. The requester maps, the remembered ids and requesters, and the
 * list state are shared with the screen that builds this object.
 */
package com.renlevel.ui.screens.trakt

import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class TraktHomeFocusRestoreEffect(
    private val isSearching: Boolean,
    private val searchRequesters: SnapshotStateMap<Int, FocusRequester>,
    private val browseRequesters: SnapshotStateMap<Int, FocusRequester>,
    private val searchFirstRequester: FocusRequester,
    private val browseFirstRequester: FocusRequester,
    private val targetIdState: State<Int>,
    private val lastIdState: MutableState<Int>,
    private val pendingState: MutableState<Boolean>,
    private val searchIdState: MutableState<Int?>,
    private val browseIdState: MutableState<Int?>,
    private val searchRequesterState: MutableState<FocusRequester?>,
    private val browseRequesterState: MutableState<FocusRequester?>,
    private val listState: LazyListState
) {

    /**
     * Returns at once when the target is 0 or equals the last handled target. The target is
     * recorded before any delay, so a later call with the same value does nothing, even if this
     * run is cancelled.
     */
    suspend fun run() {
            if (targetIdState.value == 0) return
            if (targetIdState.value == lastIdState.value) return
            lastIdState.value = targetIdState.value
            pendingState.value = true
            try {
            // Waits 50 ms before reading the ids and requester maps, so any entries added in that
            // time are seen.
            delay(50)

            // A null id, or an id with no entry in the map, skips straight to the first-item
            // fallback.
            val targetId = if (isSearching) searchIdState.value else browseIdState.value
            val requesters = if (isSearching) searchRequesters else browseRequesters
            val specificReq = targetId?.let { requesters[it] }

            // Try specific item first (up to ~450ms)
            Log.d("TraktNav", "detailReturn START: traktId=$targetId isSearching=$isSearching mapSize=${requesters.size} hasReq=${specificReq != null}")
            if (specificReq != null) {
                // Up to 15 tries, 30 ms apart, which is about 450 ms. A throwing requestFocus
                // counts as a failed try.
                for (i in 0 until 15) {
                    val ok = runCatching { specificReq.requestFocus(); true }.getOrElse { false }
                    if (i == 0 || ok) Log.d("TraktNav", "detailReturn: attempt=$i success=$ok")
                    // Returning here still runs the finally block.
                    if (ok) { pendingState.value = false; return }
                    delay(30)
                }
            }

            // Fallback: first item of the active list
            if (isSearching) { searchIdState.value = null; searchRequesterState.value = null }
            else { browseIdState.value = null; browseRequesterState.value = null }
            val firstReq = if (isSearching) searchFirstRequester else browseFirstRequester

            Log.d("TraktNav", "detailReturn: falling back to firstItemRequester")
            // Scrolls to the top so the first item can be focused. A failed scroll is ignored.
            runCatching { listState.scrollToItem(0, 0) }
            delay(80)
            // Up to 10 tries, 30 ms apart, about 300 ms after the 80 ms wait.
            repeat(10) {
                val ok = runCatching { firstReq.requestFocus(); true }.getOrElse { false }
                if (ok) { pendingState.value = false; return }
                delay(30)
            }
            Log.d("TraktNav", "detailReturn: ALL ATTEMPTS FAILED")
            } finally {
                // Cleared on every way out: success, every attempt failed, or cancellation.
                pendingState.value = false
            }
    }

}
