/*
 * Checks the entered parental PIN against AppPrefs. On success it unlocks the group tab, selects
 * it and clears the checking flag. On a wrong PIN it sets an error message and leaves both the
 * flag and the input unchanged.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renlevel.data.prefs.AppPrefs

class PinCheckAction(
    private val prefs: AppPrefs,
    private val pinEnabled: State<Boolean>,
    private val pinChecking: MutableState<Boolean>,
    private val pinInput: MutableState<String>,
    private val pinError: MutableState<String?>,
    private val unlocked: MutableState<Boolean>,
    private val selectedGroup: MutableState<OnDemandTab>,
) {
    suspend fun run() {
        // With PIN protection off, nothing is verified or unlocked; only the checking flag is
        // cleared.
        if (!pinEnabled.value) {
            pinChecking.value = false
            return
        }

        val entered = pinInput.value
        val ok = prefs.verifyParentalPin(entered)
        if (!ok) {
            pinError.value = "Incorrect PIN."
            return
        }

        unlocked.value = true
        selectedGroup.value = OnDemandTab.Group
        pinChecking.value = false
    }
}
