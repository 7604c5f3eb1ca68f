/*
 * Key handler for a control with Up and Left neighbours, usable directly as a Compose key-event
 * callback. Down hands off to focusChannel with index 0, together with the list and index state,
 * but only while servicesState holds at least one service.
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

// D-pad navigation: down moves focus into the list only when it has entries.
internal class PremiumSportsListKeyHandler(
    private val firstItemFocusRequester: FocusRequester,
    private val leftFocusRequester: FocusRequester,
    private val servicesState: State<List<PremiumSportsService>>,
    private val inputModeManager: InputModeManager,
    private val coroutineScope: CoroutineScope,
    private val filterInputState: MutableState<Int?>,
    private val listState: LazyListState,
    private val serviceIndices: Map<PremiumSportsService, Int>
) : Function1<KeyEvent, Boolean> {
    override operator fun invoke(event: KeyEvent): Boolean {
        // Key-up and other non-down events return false, so they are not consumed.
        if (event.type != KeyEventType.KeyDown) {
            return false
        }
        val key = event.key
        if (key == Key.DirectionUp) {
            this.firstItemFocusRequester.requestFocus()
            return true
        } else if (key == Key.DirectionLeft) {
            this.leftFocusRequester.requestFocus()
            return true
        } else if (key != Key.DirectionDown || this.servicesState.value.isEmpty()) {
            return false
        } else {
            focusChannel(this.inputModeManager, this.coroutineScope, this.servicesState, this.filterInputState, this.listState, this.serviceIndices, 0)
            return true
        }
    }
}
