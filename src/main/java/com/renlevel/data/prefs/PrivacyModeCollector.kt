/*
 * Forwards the privacy-mode flag from each preferences snapshot downstream, and an absent key
 * yields false, so the mode is off by default.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class PrivacyModeCollector(
    private val collector: FlowCollector<Boolean>,
    private val prefs: AppPrefs
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        collector.emit(value[prefs.KEY_PRIVACY_MODE_ENABLED] ?: false)
    }
}
