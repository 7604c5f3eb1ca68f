/*
 * Handles key-down events for one tab in the favourites tab row, using the tab's index among the
 * tabs and which tab is current. Escape, Left on the first tab, Right on the last tab, the
 * Enter-type keys and Down are consumed. Other keys, and Left or Right away from the row's ends,
 * are left unconsumed.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TabsKeyHandler(private val onEscape: () -> Unit,
  private val index: Int, private val tabs: List<FavouritesTab>,
  private val scope: CoroutineScope, private val currentTab: FavouritesTab,
  private val tab: FavouritesTab, private val onTabSelected: (FavouritesTab) -> Unit,
  private val onDown: () -> Unit,
  private val focusRequester: FocusRequester) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.Escape -> {
                onEscape()
                true
            }
            Key.DirectionLeft -> {
                if (index == 0) {
                    onEscape()
                    true
                } else {
                    false
                }
            }
            Key.DirectionRight -> {
                if (index == tabs.lastIndex) {
                    // Right on the last tab launches a coroutine that calls requestFocus eight
                    // times, 35 ms apart. The handler returns at once without waiting for it.
                    scope.launch { retryFocusRequest(focusRequester) }
                    true
                } else {
                    false
                }
            }
            Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
                // Confirming the tab that is already current is still consumed, but does not
                // select it again.
                if (currentTab != tab) {
                    onTabSelected(tab)
                }
                true
            }
            Key.DirectionDown -> {
                onDown()
                true
            }
            else -> false
        }
    }
}
