/*
 * Exposes the locked premium group keys as a Flow of sets by passing a
 * LockedPremiumGroupKeysCollector to the upstream on every collect.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LockedPremiumGroupKeysFlow(
    private val upstream: Flow<Preferences>,
    private val prefs: AppPrefs
) : Flow<Set<String>> {

    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        upstream.collect(LockedPremiumGroupKeysCollector(collector, prefs))
    }
}
