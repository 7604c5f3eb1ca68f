/*
 * Key handler that turns a Back or Escape key press into an animated dismissal through
 * dismissWithAnimation. It returns true, consuming the event, only in that case.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope

internal class BackDismissKeyHandler(
    private val scope: CoroutineScope,
    private val visibleState: MutableState<Boolean>,
    private val pendingState: MutableState<Boolean>,
    private val onDismiss: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only key-down passes, so one press starts one dismissal instead of a second on key
        // release.
        if (event.type != KeyEventType.KeyDown) return false
        if (event.key != Key.Back && event.key != Key.Escape) return false
        dismissWithAnimation(scope, visibleState, pendingState, onDismiss)
        return true
    }
}
