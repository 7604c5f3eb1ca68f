/*
 * Re-emits every upstream preferences snapshot as subtitle-service credentials, or null when the
 * username or password is absent or blank.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow

class OpenSubtitlesCredentialsFlow(
    private val upstream: Flow<Preferences>,
    private val prefs: AppPrefs,
) : Flow<OpenSubtitlesCredentials?> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<OpenSubtitlesCredentials?>) {
        upstream.collect { preferences ->
            val username = preferences[prefs.KEY_OPEN_SUBTITLES_USERNAME].orEmpty().trim()
            val password = preferences[prefs.KEY_OPEN_SUBTITLES_PASSWORD].orEmpty()
            collector.emit(
                if (username.isNotBlank() && password.isNotBlank()) {
                    OpenSubtitlesCredentials(username, password)
                } else {
                    null
                },
            )
        }
    }
}
