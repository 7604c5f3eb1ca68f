/*
 * Exposes the television default view as a flow: each collection wraps the caller's collector in a
 * new TelevisionDefaultViewCollector and emits one view per preferences snapshot.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TelevisionDefaultViewFlow(private val upstream: Flow<Preferences>, private val prefs: com.renlevel.data.prefs.AppPrefs) : Flow<TelevisionDefaultView> { override suspend fun collect(collector: FlowCollector<TelevisionDefaultView>) { upstream.collect(TelevisionDefaultViewCollector(collector, prefs)) } }
