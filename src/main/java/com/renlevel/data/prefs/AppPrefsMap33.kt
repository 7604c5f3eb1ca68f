package com.renlevel.data.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** True when the main playlist URL is not blank. */
val AppPrefs.hasMainPlaylist: Flow<Boolean>
    get() = mainPlaylistUrl.map { it.isNotBlank() }
