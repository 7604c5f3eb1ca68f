/*
 * Converts each preferences snapshot into a BufferProfile enum value and passes it to the
 * downstream collector.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class BufferProfileCollector(
    private val collector: FlowCollector<BufferProfile>,
    private val prefs: AppPrefs
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Unknown stored names fall back to the balanced profile
        val profile = try {
            // A missing key parses BALANCED's own name, and valueOf is case-sensitive, so a stored
            // "balanced" would also throw here.
            BufferProfile.valueOf(value[prefs.KEY_BUFFER_PROFILE] ?: BufferProfile.BALANCED.name)
        } catch (e: Exception) {
            BufferProfile.BALANCED
        }
        collector.emit(profile)
    }
}
