/*
 * Turns each preferences snapshot into AuthCredentials, or into null when the username, password
 * or device id is blank.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class AuthCredentialsCollector(
    private val collector: FlowCollector<AuthCredentials?>,
    private val prefs: AppPrefs
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // The trimmed profile login takes priority, and a blank one falls back to the trimmed
        // username key.
        val username = value[prefs.KEY_PROFILE_LOGIN]?.trim().orEmpty()
            .ifBlank { value[prefs.KEY_USERNAME]?.trim().orEmpty() }
        val password = value[prefs.KEY_PASSWORD].orEmpty()
        val deviceId = value[prefs.KEY_DEVICE_ID].orEmpty()
        // Password and device id are not trimmed, but a whitespace-only value still counts as
        // blank and yields null.
        val complete = username.isNotBlank() && password.isNotBlank() && deviceId.isNotBlank()
        collector.emit(if (complete) AuthCredentials(username, password, deviceId) else null)
    }
}
