/*
 * Saves the subtitle service login into a caller-supplied preferences edit; the username is
 * trimmed, but the password is kept as given, spaces included.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.MutablePreferences

internal fun AppPrefs.applyOpenSubtitlesCredentials(
    preferences: MutablePreferences,
    username: String,
    password: String,
) {
    val trimmedUsername = username.trim()
    // Any blank value clears both keys, so a half-filled pair is not left behind.
    if (trimmedUsername.isBlank() || password.isBlank()) {
        preferences.remove(KEY_OPEN_SUBTITLES_USERNAME)
        preferences.remove(KEY_OPEN_SUBTITLES_PASSWORD)
    } else {
        preferences[KEY_OPEN_SUBTITLES_USERNAME] = trimmedUsername
        preferences[KEY_OPEN_SUBTITLES_PASSWORD] = password
    }
}
