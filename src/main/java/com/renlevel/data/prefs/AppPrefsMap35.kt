package com.renlevel.data.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** True when remembered login credentials are available. */
val AppPrefs.hasRememberedLogin: Flow<Boolean>
    get() = rememberedLogin.map { it != null }
