package com.renlevel.data.prefs

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Stores the download location URI; a blank value removes the stored one.
 */
internal fun AppPrefs.applyDownloadLocationUri(
    preferences: MutablePreferences,
    uri: String,
) {
    // Whitespace-only input counts as blank, so "  " removes the stored location.
    val normalized = uri.trim()
    if (normalized.isBlank()) {
        preferences.remove(KEY_DOWNLOAD_LOCATION_URI)
    } else {
        preferences[KEY_DOWNLOAD_LOCATION_URI] = normalized
    }
}
