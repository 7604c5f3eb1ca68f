/*
 * Handles key events for the settings preview and returns true when an event is consumed. Only
 * key-down events are considered. Every key-down is swallowed while any of the three blocking
 * flags is raised. Otherwise a left press calls onNavigateLeft unless left navigation is disabled.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class SettingsPreviewKeyHandler(
    private val leftNavigationDisabled: Boolean,
    private val onNavigateLeft: () -> Unit,
    private val firstBlockingFlag: MutableState<Boolean>,
    private val secondBlockingFlag: MutableState<Boolean>,
    private val thirdBlockingFlag: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        return if (event.type != KeyEventType.KeyDown) {
            false
        } else if (firstBlockingFlag.value || secondBlockingFlag.value || thirdBlockingFlag.value) {
            // Any raised flag consumes the key press
            true
        } else if (
            event.key == Key.DirectionLeft &&
            !(leftNavigationDisabled)
        ) {
            onNavigateLeft()
            true
        } else {
            // Any other key, and a left press while left navigation is disabled, returns false and
            // stays unconsumed.
            false
        }
    }
}
