/*
 * Emits the stored device name for each preferences snapshot as stored, without trimming, or an
 * empty string when the key is unset.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DeviceNameCollector(private val downstream: FlowCollector<String>, private val prefs: com.renlevel.data.prefs.AppPrefs) : FlowCollector<Preferences> { override suspend fun emit(value: Preferences) { downstream.emit(value[prefs.KEY_DEVICE_NAME].orEmpty()) } }
