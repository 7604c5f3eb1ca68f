/*
 * Maps each Preferences snapshot to the normalized set of locked premium group keys.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class LockedPremiumGroupKeysCollector<T>(
    private val downstream: FlowCollector<Set<String>>,
    private val prefs: AppPrefs
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Keys that are blank after normalizing are dropped, keys that normalize the same merge
        // into one entry, and a missing key yields an empty set.
        downstream.emit(
            (value as Preferences)[prefs.KEY_LOCKED_PREMIUM_GROUP_KEYS]
                ?.map(::normalizePremiumGroupKey)
                ?.filter { it.isNotBlank() }
                ?.toSet()
                ?: emptySet()
        )
    }
}
