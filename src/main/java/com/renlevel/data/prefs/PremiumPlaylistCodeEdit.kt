/*
 * Saves the trimmed premium playlist code into a preferences edit, and removes the entry when the
 * code is blank or only whitespace.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.MutablePreferences

internal fun AppPrefs.applyPremiumPlaylistCode(
    preferences: MutablePreferences,
    code: String,
) {
    val normalized = code.trim()
    if (normalized.isBlank()) {
        preferences.remove(KEY_PREMIUM_PLAYLIST_CODE)
    } else {
        preferences[KEY_PREMIUM_PLAYLIST_CODE] = normalized
    }
}
