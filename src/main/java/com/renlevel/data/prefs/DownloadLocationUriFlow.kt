/*
 * Wraps a Preferences flow so that collecting it yields download location URI strings; no work
 * happens until collect is called.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DownloadLocationUriFlow(
    private val upstream: Flow<Preferences>,
    private val prefs: AppPrefs
) : Flow<String> {

    override suspend fun collect(
        collector: FlowCollector<String>
    ) {
        upstream.collect(DownloadLocationUriCollector(collector, prefs))
    }
}
