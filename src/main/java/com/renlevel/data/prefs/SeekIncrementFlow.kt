/*
 * Emits the stored seek increment, parsed from text as a Long, for each preferences snapshot.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow

class SeekIncrementFlow(
    private val upstream: Flow<Preferences>,
    private val prefs: AppPrefs,
) : Flow<Long> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Long>) {
        // Absent or non-numeric text, including a decimal like "2.5", falls back to 10_000L.
        upstream.collect { p ->
            collector.emit(p[prefs.KEY_SEEK_INCREMENT_MS]?.toLongOrNull() ?: 10_000L)
        }
    }
}
