package com.renlevel.data.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** When true, audio passthrough is attempted. Default on. */
val AppPrefs.audioPassthroughEnabled: Flow<Boolean>
    get() = dataStore.data.map { prefs -> prefs[KEY_AUDIO_PASSTHROUGH_ENABLED] ?: true }
