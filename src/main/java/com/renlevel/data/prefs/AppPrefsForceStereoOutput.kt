package com.renlevel.data.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * When true, audio output is downmixed to stereo. When false, native channels are kept. Default off.
 */
val AppPrefs.forceStereoOutput: Flow<Boolean>
    get() = dataStore.data.map { prefs -> prefs[KEY_FORCE_STEREO_OUTPUT] ?: false }
