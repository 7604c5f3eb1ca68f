/*
 * Previews key events for one top navigation tab and returns whether the event is consumed; only
 * key-down events can be consumed. Back and Escape call onBack only on the Latest tab. Left on the
 * tab at index 0 calls onLeftEdge. Down on Latest tries latestRequester and then onDownFallback,
 * while other tabs focus the requester stored under their name plus "_0". Center and Enter keys
 * are consumed on every tab, but only Latest calls onSelect.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.tv.material3.TabRowScope

class MoviesTopNavigationKeyHandler(val button: MoviesTopButton, val onBack: () -> Unit, val index: Int, val onLeftEdge: () -> Unit, val tabRowScope: TabRowScope, val onDownFallback: () -> Boolean, val requesters: SnapshotStateMap<String, FocusRequester>, val onSelect: () -> Unit, val latestRequester: FocusRequester) : Function1<KeyEvent, Boolean> {
    override fun invoke(event: KeyEvent): Boolean {
        var handled = false
        if (event.type == KeyEventType.KeyDown) {
            val key = event.key
            // The outer when separates Back/Escape from all other keys, so any key without a
            // matching branch leaves handled false.
            when { (key != Key.Back && key != Key.Escape) -> when { key == Key.DirectionLeft -> when { index == 0 -> {
                        onLeftEdge.invoke()
                        handled = true
                    }
                }
                key == Key.DirectionDown -> when { button == MoviesTopButton.Latest -> {
                        // A failed focus request counts as not handled
                        if (runCatching { latestRequester.requestFocus() }.getOrDefault(false) || onDownFallback.invoke()) {
                            handled = true
                        }
                    }
                    else -> requesters.get(button.name + "_0")?.let { requester ->
                        runCatching { requester.requestFocus() }
                        // Counted as handled once a requester exists for the key, even if
                        // requestFocus throws; a missing entry leaves the event unconsumed.
                        handled = true
                    }
                }
                key == Key.DirectionCenter || key == Key.Enter || key == Key.NumPadEnter -> {
                    if (button == MoviesTopButton.Latest) { onSelect.invoke() }
                    handled = true
                }
            }
            // Back or Escape on any other tab returns false, so the event continues to normal key
            // dispatch.
            button == MoviesTopButton.Latest -> {
                onBack.invoke()
                handled = true
            }
            }
        }
        return handled
    }
}
