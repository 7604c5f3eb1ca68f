/*
 * Emits the stored playback rate text, parsed as a Float, for each preferences snapshot.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow

class PlaybackRateFlow(
    private val upstream: Flow<Preferences>,
    private val prefs: AppPrefs,
) : Flow<Float> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Float>) {
        // Absent or unparsable text, such as "fast", falls back to 1.0f.
        upstream.collect { p ->
            collector.emit(p[prefs.KEY_PLAYBACK_RATE]?.toFloatOrNull() ?: 1.0f)
        }
    }
}
