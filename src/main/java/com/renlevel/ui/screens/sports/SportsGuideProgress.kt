package com.renlevel.ui.screens.sports

import kotlinx.coroutines.flow.Flow

interface SportsGuideProgress {
    fun progress(): Flow<*>

    /**
     * refresh suspends, so callers must invoke it from a coroutine.
     */
    suspend fun refresh()
}
