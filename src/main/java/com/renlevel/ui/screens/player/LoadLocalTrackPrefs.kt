package com.renlevel.ui.screens.player

import com.renlevel.data.prefs.TrackPreferencesStore
import com.renlevel.data.watchlist.ContinueWatchItem

/**
 * Reads the locally stored track preferences for the item's movie.
 */
internal suspend fun loadLocalTrackPrefs(
    prefs: TrackPreferencesStore,
    item: ContinueWatchItem,
): TrackPreferencesStore.SavedTrackSelection? =
    prefs.get(item.movieId)
