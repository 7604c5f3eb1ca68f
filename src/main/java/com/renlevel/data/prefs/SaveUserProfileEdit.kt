/*
 * Copies a stored user profile into a caller-supplied preferences edit, trimming text fields and
 * removing keys whose values are blank or null.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.MutablePreferences

internal fun AppPrefs.applyUserProfile(
    preferences: MutablePreferences,
    profile: StoredUserProfile,
) {
    val normalizedLogin = profile.login.trim()
    // A null user ID removes the stored ID; otherwise the ID is saved as text.
    profile.userId?.let { userId ->
        preferences[KEY_PROFILE_USER_ID] = userId.toString()
    } ?: preferences.remove(KEY_PROFILE_USER_ID)
    // The profile login is always stored, even when blank, but it overwrites the shared username
    // key only when non-blank, so an empty login keeps the existing username.
    preferences[KEY_PROFILE_LOGIN] = normalizedLogin
    if (normalizedLogin.isNotBlank()) {
        preferences[KEY_USERNAME] = normalizedLogin
    }
    preferences[KEY_PROFILE_FIRST_NAME] = profile.firstName.trim()
    preferences[KEY_PROFILE_LAST_NAME] = profile.lastName.trim()
    // Blankness is tested on the raw value but the trimmed value is saved, which gives the same
    // outcome because trimming never makes a non-blank string blank.
    if (profile.urlKeyword.isBlank()) {
        preferences.remove(KEY_PROFILE_URL_KEYWORD)
    } else {
        preferences[KEY_PROFILE_URL_KEYWORD] = profile.urlKeyword.trim()
    }
    if (profile.customCode.isBlank()) {
        preferences.remove(KEY_PROFILE_CUSTOM_CODE)
    } else {
        preferences[KEY_PROFILE_CUSTOM_CODE] = profile.customCode.trim()
    }
    if (profile.televisionUsername.isBlank()) {
        preferences.remove(KEY_PROFILE_TELEVISION_USERNAME)
    } else {
        preferences[KEY_PROFILE_TELEVISION_USERNAME] = profile.televisionUsername.trim()
    }
    if (profile.televisionPassword.isBlank()) {
        preferences.remove(KEY_PROFILE_TELEVISION_PASSWORD)
    } else {
        // The password is saved untrimmed, like the other password fields.
        preferences[KEY_PROFILE_TELEVISION_PASSWORD] = profile.televisionPassword
    }
    // Trimming happens first, so a whitespace-only last login removes the key.
    profile.lastLogin?.trim()?.takeIf { it.isNotBlank() }?.let { lastLogin ->
        preferences[KEY_PROFILE_LAST_LOGIN] = lastLogin
    } ?: preferences.remove(KEY_PROFILE_LAST_LOGIN)
}
