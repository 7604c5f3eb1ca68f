/*
 * Contract for a Boolean progress flow that can be refreshed on demand.
 */
package com.renlevel.ui.screens.sports

import kotlinx.coroutines.flow.Flow

interface SportsGuideProgress {
    fun progressFlow(): Flow<Boolean>

    suspend fun refreshProgress()
}
