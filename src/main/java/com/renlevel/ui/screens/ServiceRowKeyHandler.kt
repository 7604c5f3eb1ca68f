/*
 * Key handler for one entry in a row of services, where index is this entry's position among all
 * service entries. It reacts only to key-down events. Returning false lets default focus movement
 * run between services inside the row, while returning true stops that movement at the row's two
 * ends and on vertical presses.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.InputModeManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.renlevel.data.television.PremiumSportsService

import kotlinx.coroutines.CoroutineScope

private class ServiceRowKeyHandler(
    private val onUp: () -> Unit,
    private val firstFocus: FocusRequester,
    private val index: Int,
    private val onLeftEdge: () -> Unit,
    private val lastFocus: FocusRequester,
    private val rowsState: State<List<PremiumSportsRow>>,
    private val inputModeManager: InputModeManager,
    private val scope: CoroutineScope,
    private val selectedState: MutableState<String>,
    private val listState: LazyListState,
    private val requesters: Map<PremiumSportsService, FocusRequester>,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        if (keyEvent.type != KeyEventType.KeyDown) return false
        return when (keyEvent.key) {
            Key.DirectionUp -> {
                // Fires onUp only on the first press, not on auto-repeat, yet still consumes held
                // repeats so focus does not move.
                if (keyEvent.nativeKeyEvent.repeatCount == 0) onUp()
                true
            }
            Key.DirectionDown -> {
                // With no rows, focus goes to firstFocus; otherwise focusChannel is called with 0
                // as its target.
                if (rowsState.value.isEmpty()) {
                    firstFocus.requestFocus()
                } else {
                    focusChannel(inputModeManager, scope, rowsState, selectedState, listState, requesters, 0)
                }
                true
            }
            Key.DirectionLeft -> {
                if (index == 0) {
                    onLeftEdge()
                    true
                } else {
                    false
                }
            }
            Key.DirectionRight -> {
                // Only the last service entry hands focus to lastFocus; for example, with 4
                // entries that is index 3.
                if (index == PremiumSportsService.entries.lastIndex) {
                    lastFocus.requestFocus()
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    }
}
