/*
 * Stores the normalized locked premium group keys in a preferences edit, removing the entry when
 * none remain.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.MutablePreferences

internal fun AppPrefs.applyLockedPremiumGroups(
    preferences: MutablePreferences,
    groups: Set<String>,
) {
    // Duplicates collapse after normalizing, and blank results are dropped.
    val normalized = groups
        .map(::normalizePremiumGroupKey)
        .filter { it.isNotBlank() }
        .toSet()
    if (normalized.isEmpty()) {
        preferences.remove(KEY_LOCKED_PREMIUM_GROUP_KEYS)
    } else {
        preferences[KEY_LOCKED_PREMIUM_GROUP_KEYS] = normalized
    }
}
