/*
 * Waits for a pending warm-up access check, ignoring its failures, then removes its key from the
 * shared cache even when cancelled.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.Deferred

private suspend fun warmPlaybackAccessJob(
    warmAccessCache: SnapshotStateMap<String, Deferred<Boolean>>,
    key: String,
    pendingAccess: Deferred<Boolean>
) {
    try {
        runCatching { pendingAccess.await() }
    } finally {
        warmAccessCache.remove(key)
    }
}
