/*
 * Cold flow of the privacy-mode flag: each collect starts a fresh upstream collection and maps
 * every snapshot through PrivacyModeCollector.
 */
package com.renlevel.data.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

internal class PrivacyModeFlow(
    private val upstream: Flow<Preferences>,
    private val prefs: AppPrefs
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(PrivacyModeCollector(collector, prefs))
    }
}
