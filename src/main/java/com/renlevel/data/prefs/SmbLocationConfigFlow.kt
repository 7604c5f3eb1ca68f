/*
 * Exposes a flow of optional SMB location configs by collecting the upstream preferences through
 * an SmbLocationConfigCollector that is created anew for each collection.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SmbLocationConfigFlow(private val upstream: Flow<Preferences>, private val prefs: com.renlevel.data.prefs.AppPrefs) : Flow<SmbLocationConfig?> { override suspend fun collect(collector: FlowCollector<SmbLocationConfig?>) { upstream.collect(SmbLocationConfigCollector(collector, prefs)) } }
