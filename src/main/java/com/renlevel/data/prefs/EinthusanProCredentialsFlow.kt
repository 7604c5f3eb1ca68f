/*
 * Turns each upstream preferences snapshot into a credentials pair, emitting null unless both
 * stored values are present and non-blank.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow

class EinthusanProCredentialsFlow(
    private val upstream: Flow<Preferences>,
    private val prefs: AppPrefs,
) : Flow<EinthusanProCredentials?> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<EinthusanProCredentials?>) {
        upstream.collect { preferences ->
            val username = preferences[prefs.KEY_EINTHUSAN_PRO_USERNAME].orEmpty().trim()
            // Unlike the username, the password is not trimmed, so surrounding spaces are kept; an
            // all-space password still yields null.
            val password = preferences[prefs.KEY_EINTHUSAN_PRO_PASSWORD].orEmpty()
            collector.emit(
                if (username.isNotBlank() && password.isNotBlank()) {
                    EinthusanProCredentials(username, password)
                } else {
                    null
                },
            )
        }
    }
}
