/*
 * Cold flow of the video aspect mode value: each collect subscribes to the upstream preferences
 * and maps every snapshot through PrefsLongCollector.
 */
package com.renlevel.data.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

internal class PrefsLongFlow(
    private val upstream: Flow<Preferences>,
    private val prefs: AppPrefs
) : Flow<Long> {

    override suspend fun collect(collector: FlowCollector<Long>) {
        upstream.collect(PrefsLongCollector(collector, prefs))
    }
}
