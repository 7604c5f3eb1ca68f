package com.renlevel.data.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** True when there is a persisted main playlist URL or a resume target. */
val AppPrefs.hasActiveSession: Flow<Boolean>
    get() = dataStore.data.map { prefs ->
        !prefs[KEY_MAIN_PLAYLIST_URL].isNullOrBlank() ||
            (!prefs[KEY_LAST_MOVIE_ID].isNullOrBlank() && !prefs[KEY_LAST_TITLE].isNullOrBlank())
    }
