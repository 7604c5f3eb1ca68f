/*
 * Forwards the KEY_CC_ENABLED flag from each preferences snapshot downstream, emitting false
 * whenever the key has never been stored.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class CcEnabledCollector(
    private val collector: FlowCollector<Boolean>,
    private val prefs: AppPrefs
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        collector.emit(value[prefs.KEY_CC_ENABLED] ?: false)
    }
}
