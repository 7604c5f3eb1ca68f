/*
 * Keeps one device-name string in the Context's preferences DataStore, read as a Flow and written
 * with a suspending edit.
 */
package com.renlevel.data.prefs

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DevicePrefs(private val context: Context) {

    private val KEY_DEVICE_NAME = stringPreferencesKey("device_name")

    /**
     * A missing key maps to an empty string, so collectors never receive null.
     */
    val deviceNameFlow: Flow<String> = context.dataStore.data.map { prefs ->
        prefs[KEY_DEVICE_NAME] ?: ""
    }

    suspend fun saveDeviceName(name: String) {
        context.dataStore.edit { prefs ->
            prefs[KEY_DEVICE_NAME] = name
        }
    }
}
