/*
 * Turns a key event into a selection: on key down of Enter, D-pad center or numpad Enter it calls
 * onItemSelected with the stored index and returns true to consume the event.
 */
package com.renlevel.ui.screens.home

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class DrawerSubMenuKeyHandler(
    private val onItemSelected: (Int) -> Unit,
    private val index: Int,
) : Function1<KeyEvent, Boolean> {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up events return false, so one press selects only once.
        if (event.type == KeyEventType.KeyDown) {
            return when (event.key) {
                Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
                    onItemSelected(index)
                    true
                }
                else -> false
            }
        }
        return false
    }
}
