/*
 * Turns each preferences snapshot into the debug-logging flag, with false when the key is absent.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DebugLoggingFlow(
    private val source: Flow<Preferences>,
    private val prefs: AppPrefs,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Emits once per upstream snapshot, even when the flag is unchanged.
        source.collect { p ->
            collector.emit(p[prefs.KEY_DEBUG_LOGGING_ENABLED] ?: false)
        }
    }
}
