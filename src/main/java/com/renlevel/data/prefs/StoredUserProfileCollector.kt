/*
 * Emits a stored user profile for each preferences snapshot, or null when the trimmed login is
 * blank or missing.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * The other text fields are trimmed and default to empty, but the television password is kept as
 * stored; a user id such as "12a" that fails Long parsing becomes null, as does a blank last
 * login.
 */
class StoredUserProfileCollector(private val downstream: FlowCollector<StoredUserProfile?>, private val prefs: com.renlevel.data.prefs.AppPrefs) : FlowCollector<Preferences> { override suspend fun emit(value: Preferences) { val login = value[prefs.KEY_PROFILE_LOGIN].orEmpty().trim(); downstream.emit(if (login.isBlank()) null else StoredUserProfile(userId = value[prefs.KEY_PROFILE_USER_ID]?.toLongOrNull(), login = login, firstName = value[prefs.KEY_PROFILE_FIRST_NAME].orEmpty().trim(), lastName = value[prefs.KEY_PROFILE_LAST_NAME].orEmpty().trim(), urlKeyword = value[prefs.KEY_PROFILE_URL_KEYWORD].orEmpty().trim(), customCode = value[prefs.KEY_PROFILE_CUSTOM_CODE].orEmpty().trim(), televisionUsername = value[prefs.KEY_PROFILE_TELEVISION_USERNAME].orEmpty().trim(), televisionPassword = value[prefs.KEY_PROFILE_TELEVISION_PASSWORD].orEmpty(), lastLogin = value[prefs.KEY_PROFILE_LAST_LOGIN]?.trim()?.takeIf { it.isNotBlank() })) } }
