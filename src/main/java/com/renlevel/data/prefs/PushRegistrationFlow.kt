/*
 * Rebuilds the last synced push registration from three stored values, emitting a tuple only when
 * all three are non-blank after trimming, else null.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PushRegistrationFlow(
    private val source: Flow<Preferences>,
    private val prefs: AppPrefs,
) : Flow<PushRegistrationTuple?> {
    override suspend fun collect(collector: FlowCollector<PushRegistrationTuple?>) {
        source.collect { p ->
            val lastLogin = p[prefs.KEY_PUSH_LAST_SYNC_LOGIN].orEmpty().trim()
            // The channel is also uppercased, so a stored " push " becomes "PUSH".
            val lastChannel = p[prefs.KEY_PUSH_LAST_SYNC_CHANNEL].orEmpty().trim().uppercase()
            val lastDeviceId = p[prefs.KEY_PUSH_LAST_SYNC_DEVICE_ID].orEmpty().trim()
            // One blank part nulls the whole tuple.
            val tuple = if (lastLogin.isBlank() || lastChannel.isBlank() || lastDeviceId.isBlank()) {
                null
            } else {
                PushRegistrationTuple(lastLogin, lastChannel, lastDeviceId)
            }
            collector.emit(tuple)
        }
    }
}
