/*
 * Exposes the stored device name as a state flow and writes edits back to the preferences from a
 * coroutine.
 */
package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DeviceNameViewModel(private val prefs: AppPrefs) : ViewModel() {

    /**
     * Eagerly starts collecting when the view model is created, and the value is an empty string
     * until the flow emits.
     */
    val deviceName: StateFlow<String> = prefs.deviceNameFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, "")

    fun save(name: String) {
        viewModelScope.launch {
            prefs.setDeviceName(name)
        }
    }
}
