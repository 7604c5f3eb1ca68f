/*
 * Cold flow of the buffer profile: each collect subscribes to the upstream preferences and parses
 * every snapshot via BufferProfileCollector, never emitting null.
 */
package com.renlevel.data.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

internal class BufferProfileFlow(
    private val upstream: Flow<Preferences>,
    private val prefs: AppPrefs
) : Flow<BufferProfile> {

    override suspend fun collect(collector: FlowCollector<BufferProfile>) {
        upstream.collect(BufferProfileCollector(collector, prefs))
    }
}
