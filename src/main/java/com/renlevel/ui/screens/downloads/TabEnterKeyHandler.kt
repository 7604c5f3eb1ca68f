/*
 * Selects its tab when a confirm key is pressed and returns true, so the event counts as consumed.
 */
package com.renlevel.ui.screens.downloads

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class TabEnterKeyHandler(
    private val onSelect: (DownloadsTab) -> Unit,
    private val tab: DownloadsTab,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only KeyDown acts, so one press selects once and the matching KeyUp passes on
        // unconsumed.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
                onSelect(tab)
                true
            }
            else -> false
        }
    }
}
