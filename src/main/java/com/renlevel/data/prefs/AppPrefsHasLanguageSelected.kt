package com.renlevel.data.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** True once a language has been stored. */
val AppPrefs.hasLanguageSelected: Flow<Boolean>
    get() = dataStore.data.map { prefs -> prefs[KEY_LANGUAGE] != null }
