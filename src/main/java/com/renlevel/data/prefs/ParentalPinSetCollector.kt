/*
 * Reports whether a parental PIN hash is stored, once for each Preferences snapshot.
 */
package com.renlevel.data.prefs

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class ParentalPinSetCollector<T>(
    private val downstream: FlowCollector<Boolean>,
    private val prefs: AppPrefs
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A missing, empty or whitespace-only hash counts as no PIN.
        downstream.emit(
            !(value as Preferences)[prefs.KEY_PARENTAL_PIN_HASH].isNullOrBlank()
        )
    }
}
