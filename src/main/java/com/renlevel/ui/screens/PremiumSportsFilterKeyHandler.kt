/*
 * Handles key presses for a control whose neighbours are reached through three FocusRequesters;
 * Down either moves to one of them or hands off to focusChannel with index 0. As a
 * Function1<KeyEvent, Boolean> it plugs straight into a Compose key-event modifier, where
 * returning true consumes the event. The filter-focused flag, the service list and the
 * pending-focus value are held as state objects, so each check reads their value at the moment of
 * the key press rather than at construction.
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

// D-pad navigation out of the filter button: up/left, right and down to the list.
internal class PremiumSportsFilterKeyHandler(
    private val firstItemFocusRequester: FocusRequester,
    private val rightFocusRequester: FocusRequester,
    private val downFocusRequester: FocusRequester,
    private val filterFocusedState: MutableState<Boolean>,
    private val servicesState: State<List<PremiumSportsService>>,
    private val inputModeManager: InputModeManager,
    private val coroutineScope: CoroutineScope,
    private val pendingFocusState: MutableState<Int?>,
    private val listState: LazyListState,
    private val serviceIndices: Map<PremiumSportsService, Int>
) : Function1<KeyEvent, Boolean> {
    override operator fun invoke(event: KeyEvent): Boolean {
        // Only KeyDown acts; key-up and other event types return false and pass on unconsumed,
        // which keeps one press from firing twice.
        if (event.type != KeyEventType.KeyDown) {
            return false
        }
        val key = event.key
        if (key == Key.DirectionUp || key == Key.DirectionLeft) {
            this.firstItemFocusRequester.requestFocus()
            return true
        } else if (key == Key.DirectionRight) {
            this.rightFocusRequester.requestFocus()
            return true
        } else if (key != Key.DirectionDown) {
            return false
        } else {
            // Down always returns true, even when the keyboard check fails and the list is empty,
            // so the press is consumed and focus stays where it is.
            if (isFilterKeyboardOpen(this.filterFocusedState)) {
                this.downFocusRequester.requestFocus()
            } else if (this.servicesState.value.isNotEmpty()) {
                focusChannel(this.inputModeManager, this.coroutineScope, this.servicesState, this.pendingFocusState, this.listState, this.serviceIndices, 0)
            }
            return true
        }
    }
}
