/*
 * Signals requests to open settings by raising a counter that observers collect.
 */
package com.renlevel.data.opensubtitles

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class OpenSubtitlesNavigationActions {

    private val _openSettingsTick = MutableStateFlow(0)
    val openSettingsTick: StateFlow<Int> = _openSettingsTick

    /**
     * Each call increments the value, so repeated requests still emit distinct values.
     */
    fun requestOpenSettings() {
        _openSettingsTick.update { it + 1 }
    }
}
