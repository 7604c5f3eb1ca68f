/*
 * Turns each upstream Preferences snapshot into one Boolean for the beta program flag, and emits
 * false while the key is absent.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BetaProgramEnabledFlow(
    private val upstream: Flow<Preferences>,
    private val prefs: AppPrefs
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { preferences ->
            collector.emit(preferences.get(prefs.KEY_BETA_PROGRAM_ENABLED) ?: false)
        }
    }
}
