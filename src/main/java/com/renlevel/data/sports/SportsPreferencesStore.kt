package com.renlevel.data.sports

import android.content.Context
import androidx.datastore.preferences.core.PreferencesKeys
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class SportsPreferencesStore(context: Context) : SportsPreferencesSource {
    private val dataStore = context.applicationContext.sportsDataStore
    private val favoritesKey = PreferencesKeys.stringKey("favorites_v1")
    /**
     * An IOException while reading yields empty data, so decoding gets null instead of failing;
     * other errors are rethrown.
     */
    override val preferences: Flow<SportsPreferences> = dataStore.data
        .catch { if (it is IOException) emit(emptyPreferences()) else throw it }
        .map { data -> decodeSportsPreferences(data[favoritesKey]) }
    override suspend fun save(preferences: SportsPreferences) {
        // Everything is encoded into one string in a single atomic edit.
        dataStore.edit { it[favoritesKey] = encodeSportsPreferences(preferences) }
    }
}
