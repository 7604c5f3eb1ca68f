/*
 * Wraps a Preferences flow so that collecting it yields premium playlist code strings through a
 * PremiumPlaylistCodeCollector built per collect.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PremiumPlaylistCodeFlow(
    private val upstream: Flow<Preferences>,
    private val prefs: AppPrefs
) : Flow<String> {

    override suspend fun collect(
        collector: FlowCollector<String>
    ) {
        upstream.collect(PremiumPlaylistCodeCollector(collector, prefs))
    }
}
