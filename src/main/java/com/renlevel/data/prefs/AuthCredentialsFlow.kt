/*
 * Cold flow of login credentials: each collect subscribes upstream and wraps the collector in
 * AuthCredentialsCollector, so consumers can receive null.
 */
package com.renlevel.data.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

internal class AuthCredentialsFlow(
    private val upstream: Flow<Preferences>,
    private val prefs: AppPrefs
) : Flow<AuthCredentials?> {

    override suspend fun collect(collector: FlowCollector<AuthCredentials?>) {
        upstream.collect(AuthCredentialsCollector(collector, prefs))
    }
}
