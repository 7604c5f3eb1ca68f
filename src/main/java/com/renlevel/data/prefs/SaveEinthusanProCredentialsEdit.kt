/*
 * Writes one username and password pair into a caller-supplied preferences edit, so that both keys
 * are stored together or removed together.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.MutablePreferences

internal fun AppPrefs.applyEinthusanProCredentials(
    preferences: MutablePreferences,
    username: String,
    password: String,
) {
    val trimmedUsername = username.trim()
    // If either value is blank, for example a username of "  ", both keys are cleared.
    if (trimmedUsername.isBlank() || password.isBlank()) {
        preferences.remove(KEY_EINTHUSAN_PRO_USERNAME)
        preferences.remove(KEY_EINTHUSAN_PRO_PASSWORD)
    } else {
        preferences[KEY_EINTHUSAN_PRO_USERNAME] = trimmedUsername
        preferences[KEY_EINTHUSAN_PRO_PASSWORD] = password
    }
}
