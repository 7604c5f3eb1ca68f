/*
 * Maps each preferences snapshot to the trailer auto-play flag and forwards it downstream,
 * emitting true when the key was never written.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class AutoPlayTrailerCollector(
    private val collector: FlowCollector<Boolean>,
    private val prefs: AppPrefs
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        collector.emit(value[prefs.KEY_AUTO_PLAY_TRAILER_ENABLED] ?: true)
    }
}
