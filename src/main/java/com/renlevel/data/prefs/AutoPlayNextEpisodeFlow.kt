/*
 * Turns each upstream Preferences snapshot into one Boolean for next-episode auto-play, and emits
 * true when the key is absent.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AutoPlayNextEpisodeFlow(
    private val upstream: Flow<Preferences>,
    private val prefs: AppPrefs
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Unchanged values are emitted again, not filtered out.
        upstream.collect { preferences ->
            collector.emit(preferences.get(prefs.KEY_AUTO_PLAY_NEXT_EPISODE_ENABLED) ?: true)
        }
    }
}
