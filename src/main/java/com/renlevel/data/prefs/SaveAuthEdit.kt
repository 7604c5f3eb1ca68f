/*
 * Writes login fields into a caller-supplied preferences edit; only the username is trimmed, while
 * the password, device ID and remember flag are stored as given.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.MutablePreferences

internal fun AppPrefs.applyAuthPreferences(
    preferences: MutablePreferences,
    username: String,
    password: String,
    deviceId: String,
    rememberLogin: Boolean,
) {
    preferences[KEY_USERNAME] = username.trim()
    preferences[KEY_PASSWORD] = password
    preferences[KEY_DEVICE_ID] = deviceId
    preferences[KEY_REMEMBER_LOGIN] = rememberLogin
}
