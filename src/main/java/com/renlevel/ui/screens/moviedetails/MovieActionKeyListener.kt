/*
 * Turns key events into clicks and reports whether each was consumed: menu or settings fires on
 * release, and select fires only once it repeats while held. The shared pressed state ties that
 * repeat to its key up.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class MovieActionKeyListener(
    private val onClick: () -> Unit,
    private val pressed: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val isSelect = event.key == Key.DirectionCenter ||
                event.key == Key.Enter ||
                event.key == Key.NumPadEnter

        val isMenu = event.key == Key.Menu || event.key == Key.Settings

        if (isMenu && event.type == KeyEventType.KeyUp) {
            onClick()
            return true
        }

        // A held select key fires once on its first repeat; the key up that ends the hold is consumed.
        if (isSelect && event.type == KeyEventType.KeyDown && event.nativeKeyEvent.repeatCount > 0) {
            // Later repeats of the same hold find pressed already true and fall through without
            // firing or consuming.
            if (!pressed.value) {
                pressed.value = true
                onClick()
                return true
            }
        }

        if (isSelect && event.type == KeyEventType.KeyUp && pressed.value) {
            pressed.value = false
            return true
        }

        // A select key up with no prior hold still clears the flag but returns false, so a short
        // tap is not consumed here.
        if (isSelect && event.type == KeyEventType.KeyUp) {
            pressed.value = false
        }

        return false
    }
}
