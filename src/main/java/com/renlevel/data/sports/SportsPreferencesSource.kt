/*
 * Contract for observing sports preferences as a flow and saving them.
 */
package com.renlevel.data.sports

import kotlinx.coroutines.flow.Flow

interface SportsPreferencesSource {
    val preferences: Flow<SportsPreferences>
    suspend fun save(preferences: SportsPreferences)
}
