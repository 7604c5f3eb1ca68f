/*
 * Exposes whether a parental PIN is set as a Flow of booleans, emitting once per upstream snapshot
 * even when the value is unchanged.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ParentalPinSetFlow(
    private val upstream: Flow<Preferences>,
    private val prefs: AppPrefs
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ParentalPinSetCollector(collector, prefs))
    }
}
