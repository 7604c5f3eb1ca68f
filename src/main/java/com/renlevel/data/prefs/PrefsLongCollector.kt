/*
 * Reads the KEY_VIDEO_ASPECT_MODE long from each preferences snapshot and forwards it downstream,
 * emitting 0 when the key is unset.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class PrefsLongCollector(
    private val collector: FlowCollector<Long>,
    private val prefs: AppPrefs
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        collector.emit(value[prefs.KEY_VIDEO_ASPECT_MODE] ?: 0L)
    }
}
