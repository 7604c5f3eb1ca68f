/*
 * Suspend callback that writes the current value of the name state into prefs as the device name.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.data.prefs.AppPrefs

class DeviceNameSaver(
        private val prefs: AppPrefs,
        private val nameState: MutableState<String>
) : suspend () -> Unit {
    override suspend fun invoke() {
        prefs.setDeviceName(nameState.value)
    }
}
