/*
 * Builds a PushRegistrationTuple from the last observed login, channel and device ID in each
 * Preferences snapshot, emitting null unless all three are present.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class PushRegistrationTupleCollector<T>(
    private val downstream: FlowCollector<PushRegistrationTuple?>,
    private val prefs: AppPrefs
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val preferences = value as Preferences

        val username = preferences[prefs.KEY_PUSH_LAST_OBSERVED_LOGIN]
            ?.trim()
            .orEmpty()

        // The channel is trimmed and then uppercased, so a stored " abc " becomes "ABC".
        val channel = preferences[prefs.KEY_PUSH_LAST_OBSERVED_CHANNEL]
            ?.trim()
            ?.uppercase()
            .orEmpty()

        val deviceId = preferences[prefs.KEY_PUSH_LAST_OBSERVED_DEVICE_ID]
            ?.trim()
            .orEmpty()

        // Checking after trimming means a field stored as only spaces counts as missing.
        val tuple = if (
            username.isNotBlank() &&
            channel.isNotBlank() &&
            deviceId.isNotBlank()
        ) {
            PushRegistrationTuple(
                login = username,
                channel = channel,
                deviceId = deviceId
            )
        } else {
            null
        }

        downstream.emit(tuple)
    }
}
