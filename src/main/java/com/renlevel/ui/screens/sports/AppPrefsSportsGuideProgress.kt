package com.renlevel.ui.screens.sports

import com.renlevel.data.prefs.AppPrefs

import kotlinx.coroutines.flow.Flow

class AppPrefsSportsGuideProgress(
    private val prefs: AppPrefs,
) : SportsGuideProgress {
    private val seenFlow: Flow<Boolean> = prefs.sportsGuideSeenFlow

    override fun progressFlow(): Flow<Boolean> = seenFlow
    /**
     * Refreshing here only marks the guide seen in AppPrefs; nothing is reread.
     */
    override suspend fun refreshProgress() {
        prefs.markSportsGuideSeen()
    }
}
