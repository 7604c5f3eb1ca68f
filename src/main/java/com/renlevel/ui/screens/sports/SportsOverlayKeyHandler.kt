/*
 * Consumes Back and Escape key events, calls the current onBack callback only on key-up, and lets
 * every other key pass through.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Custom back/escape dismiss key routing for the sports overlay.
 */
class SportsOverlayKeyHandler(private val onBack: State<() -> Unit>) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.key != Key.Back && event.key != Key.Escape) return false
        // Reading through State runs the latest callback, and key-down is also consumed so no
        // other handler sees it.
        if (event.type == KeyEventType.KeyUp) onBack.value.invoke()
        return true
    }
}
