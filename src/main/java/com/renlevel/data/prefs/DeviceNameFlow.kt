/*
 * Turns a preferences flow into a device-name flow by collecting upstream through a new
 * DeviceNameCollector, so each snapshot emits one name.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DeviceNameFlow(private val upstream: Flow<Preferences>, private val prefs: com.renlevel.data.prefs.AppPrefs) : Flow<String> { override suspend fun collect(collector: FlowCollector<String>) { upstream.collect(DeviceNameCollector(collector, prefs)) } }
