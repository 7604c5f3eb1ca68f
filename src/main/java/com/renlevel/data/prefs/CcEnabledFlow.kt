/*
 * Boolean cold flow: each collect subscribes to the upstream preferences and routes every snapshot
 * through CcEnabledCollector, emitting once per upstream emission.
 */
package com.renlevel.data.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

internal class CcEnabledFlow(
    private val upstream: Flow<Preferences>,
    private val prefs: AppPrefs
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(CcEnabledCollector(collector, prefs))
    }
}
