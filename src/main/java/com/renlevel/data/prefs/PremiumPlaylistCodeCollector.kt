/*
 * Turns each Preferences snapshot into the trimmed premium playlist code, or an empty string when
 * the key is missing.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class PremiumPlaylistCodeCollector<T>(
    private val downstream: FlowCollector<String>,
    private val prefs: AppPrefs
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Any non-Preferences value fails this cast.
        val preferences = value as Preferences

        downstream.emit(
            preferences[prefs.KEY_PREMIUM_PLAYLIST_CODE]
                ?.trim()
                .orEmpty()
        )
    }
}
