/*
 * Exposes the push registration tuple as a Flow of nullable values, wrapping the collector in a
 * PushRegistrationTupleCollector on every collect call.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PushRegistrationTupleFlow(
    private val upstream: Flow<Preferences>,
    private val prefs: AppPrefs
) : Flow<PushRegistrationTuple?> {

    override suspend fun collect(
        collector: FlowCollector<PushRegistrationTuple?>
    ) {
        upstream.collect(PushRegistrationTupleCollector(collector, prefs))
    }
}
