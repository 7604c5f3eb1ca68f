/*
 * Exposes advanced SMB settings as a flow: each collection runs the upstream preferences through a
 * new SmbAdvancedSettingsCollector, which emits one settings value per snapshot.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SmbAdvancedSettingsFlow(private val upstream: Flow<Preferences>, private val prefs: com.renlevel.data.prefs.AppPrefs) : Flow<SmbAdvancedSettings> { override suspend fun collect(collector: FlowCollector<SmbAdvancedSettings>) { upstream.collect(SmbAdvancedSettingsCollector(collector, prefs)) } }
