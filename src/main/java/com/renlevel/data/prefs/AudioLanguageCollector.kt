/*
 * Turns each preferences snapshot into the stored audio language string for the downstream
 * collector, emitting "en" whenever the key is absent.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class AudioLanguageCollector(
    private val collector: FlowCollector<String>,
    private val prefs: AppPrefs
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        collector.emit(value[prefs.KEY_AUDIO_LANGUAGE] ?: "en")
    }
}
