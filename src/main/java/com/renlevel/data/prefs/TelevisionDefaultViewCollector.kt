/*
 * Resolves the television default view from each snapshot by enum name; a missing value, the
 * literal "Standard" and any unrecognised name all map to TelevisionDefaultView.Default.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class TelevisionDefaultViewCollector(private val downstream: FlowCollector<TelevisionDefaultView>, private val prefs: com.renlevel.data.prefs.AppPrefs) : FlowCollector<Preferences> { override suspend fun emit(value: Preferences) { downstream.emit(when (val raw = value[prefs.KEY_TELEVISION_DEFAULT_VIEW]) { null, "Standard" -> TelevisionDefaultView.Default else -> TelevisionDefaultView.entries.firstOrNull { it.name == raw } ?: TelevisionDefaultView.Default }) } }
