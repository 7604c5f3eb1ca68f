/*
 * Stores whether the sports first-use guide was seen as a boolean DataStore preference and exposes
 * it through SportsGuideProgress. refreshProgress writes true, and a composable builds one
 * instance per injected AppPrefs.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.flow.map
import org.koin.compose.koinInject

import kotlinx.coroutines.flow.Flow

class AppPrefsSportsGuideProgress(
    private val prefs: AppPrefs,
) : SportsGuideProgress {
    private val seenFlow: Flow<Boolean> = prefs.sportsGuideSeenFlow

    override fun progressFlow(): Flow<Boolean> = seenFlow
    override suspend fun refreshProgress() {
        prefs.markSportsGuideSeen()
    }
}

/**
 * An absent value maps to false in sportsGuideSeenFlow, so the guide reads as unseen until
 * markSportsGuideSeen runs.
 */
private val SportsGuideSeenKey = booleanPreferencesKey("sports_guide_seen")

/** Whether the sports first-use guide has been seen, stored in the app preferences. */
val AppPrefs.sportsGuideSeenFlow: Flow<Boolean> get() = dataStore.data.map { it[SportsGuideSeenKey] == true }

suspend fun AppPrefs.markSportsGuideSeen() {
    dataStore.edit { it[SportsGuideSeenKey] = true }
}

@Composable
fun rememberSportsGuideProgress(): SportsGuideProgress {
    val prefs = koinInject<AppPrefs>()
    // Keyed on prefs, so the same instance is kept across recompositions.
    return remember(prefs) { AppPrefsSportsGuideProgress(prefs) }
}
