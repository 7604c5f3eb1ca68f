package com.renlevel.data.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Whether the login should be remembered. Default on. */
val AppPrefs.rememberLogin: Flow<Boolean>
    get() = dataStore.data.map { prefs -> prefs[KEY_REMEMBER_LOGIN] ?: true }
