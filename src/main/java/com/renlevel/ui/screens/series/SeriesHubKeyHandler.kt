/*
 * Decides whether the series hub consumes a key event. Only key-down events are considered, and
 * Back is the only key that can be consumed. The handler picks onRequestExit or onExitFromNav from
 * panelVisible, favouriteConfirm and the current filter, and records a timestamp in keyUpHandler.
 */
package com.renlevel.ui.screens.series

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class SeriesHubKeyHandler(
    private val favouriteConfirm: Boolean,
    private val onRequestExit: () -> Unit,
    private val onExitFromNav: () -> Unit,
    private val panelVisible: MutableState<Boolean>,
    private val filter: State<SeriesFilter>,
    private val keyUpHandler: MutableLongState,
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false

        // This check comes before the filter check, so with the panel visible and no confirm
        // pending, Back requests exit even under the TvSeries filter.
        if (event.key == Key.Back && readFlag(panelVisible) && !favouriteConfirm) {
            onRequestExit()
            return true
        }
        if (filter.value == SeriesFilter.TvSeries) return false
        when (event.key) {
            Key.Back -> {
                if (favouriteConfirm) return false
                // Stores elapsedRealtime plus 300 ms as a deadline, for example 10000 becomes
                // 10300, for whatever reads keyUpHandler.
                keyUpHandler.longValue = SystemClock.elapsedRealtime() + 300L
                if (readFlag(panelVisible)) {
                    readFlag(panelVisible)
                    filter.value.name
                    onRequestExit()
                } else {
                    filter.value.name
                    onExitFromNav()
                }
                return true
            }

            Key.Escape -> return false
            else -> return false
        }
    }
}
