/*
 * Turns each upstream Preferences snapshot into one Boolean for subtitles, and emits false while
 * the key is unset.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SubtitlesEnabledFlow(
    private val upstream: Flow<Preferences>,
    private val prefs: AppPrefs
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Emits once per snapshot, including when the value has not changed.
        upstream.collect { preferences ->
            collector.emit(preferences.get(prefs.KEY_SUBTITLES_ENABLED) ?: false)
        }
    }
}
