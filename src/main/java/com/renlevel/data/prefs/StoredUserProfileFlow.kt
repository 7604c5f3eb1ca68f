/*
 * Adapts the preferences flow into a flow of optional user profiles by collecting upstream through
 * a new StoredUserProfileCollector on each collection.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StoredUserProfileFlow(private val upstream: Flow<Preferences>, private val prefs: com.renlevel.data.prefs.AppPrefs) : Flow<StoredUserProfile?> { override suspend fun collect(collector: FlowCollector<StoredUserProfile?>) { upstream.collect(StoredUserProfileCollector(collector, prefs)) } }
