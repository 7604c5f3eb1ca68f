/*
 * Stores the trimmed catch-up channel name in a preferences edit, or deletes the entry for blank
 * input.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.MutablePreferences

internal fun AppPrefs.applyPopularCatchupChannel(
    preferences: MutablePreferences,
    channelName: String,
) {
    val normalized = channelName.trim()
    if (normalized.isBlank()) {
        preferences.remove(KEY_POPULAR_CATCHUP_CHANNEL)
    } else {
        preferences[KEY_POPULAR_CATCHUP_CHANNEL] = normalized
    }
}
