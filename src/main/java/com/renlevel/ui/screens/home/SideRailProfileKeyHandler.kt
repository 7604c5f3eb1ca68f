/*
 * Handles keys for the Profile entry the same way side-rail rows do. When enabled, a key-down
 * Escape calls onEscape, and Right, Enter, centre or NumPad Enter call onSelect; both consume the
 * event.
 */
package com.renlevel.ui.screens.home

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class SideRailProfileKeyHandler(
    private val onEscape: ((HomeMenuItem) -> Unit)?,
    private val onSelect: (HomeMenuItem) -> Unit,
    private val enabled: Boolean,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val item = HomeMenuItem.Profile
        if (!enabled) {
            return false
        }
        // Only key-down counts, so the release of the same press returns false and is passed on.
        if (event.type != KeyEventType.KeyDown) {
            return false
        }
        when (event.key) {
            Key.Escape -> {
                onEscape?.invoke(item)
                return true
            }

            Key.DirectionRight, Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
                onSelect(item)
                return true
            }

            else -> return false
        }
    }
}
