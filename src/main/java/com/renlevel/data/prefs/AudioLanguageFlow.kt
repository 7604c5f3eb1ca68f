/*
 * Exposes the audio language as a cold flow: each collect subscribes to the upstream preferences
 * and maps every snapshot through AudioLanguageCollector.
 */
package com.renlevel.data.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

internal class AudioLanguageFlow(
    private val upstream: Flow<Preferences>,
    private val prefs: AppPrefs
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(AudioLanguageCollector(collector, prefs))
    }
}
