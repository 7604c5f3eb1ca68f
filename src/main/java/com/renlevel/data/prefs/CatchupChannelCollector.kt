/*
 * Maps each preferences snapshot to the stored catch-up channel string, trimmed, or an empty
 * string when the key is absent.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class CatchupChannelCollector(private val downstream: FlowCollector<String>, private val prefs: com.renlevel.data.prefs.AppPrefs) : FlowCollector<Preferences> { override suspend fun emit(value: Preferences) { downstream.emit(value[prefs.KEY_POPULAR_CATCHUP_CHANNEL].orEmpty().trim()) } }
