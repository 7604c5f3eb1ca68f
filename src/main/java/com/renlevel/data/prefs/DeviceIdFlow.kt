/*
 * Maps each preferences snapshot to the stored device ID, emitting an empty string when none is
 * saved.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceIdFlow(
    private val source: Flow<Preferences>,
    private val prefs: AppPrefs,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each snapshot emits once; repeated IDs are not filtered.
        source.collect { p -> collector.emit(p[prefs.KEY_DEVICE_ID] ?: "") }
    }
}
