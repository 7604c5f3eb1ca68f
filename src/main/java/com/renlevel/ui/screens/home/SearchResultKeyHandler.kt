/*
 * Turns D-pad presses on a search result into focus moves between sections named by the shared
 * focused key: header, cast, actions and gallery. Each section pairs its items with focus
 * requesters, and the shared index marks the position within the current row for left and right
 * moves. Only key-down events are handled, and any other key returns false so it stays unconsumed.
 */
package com.renlevel.ui.screens.home

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key

class SearchResultKeyHandler(
    private val onHeaderClick: () -> Unit,
    private val fallbackRequester: FocusRequester,
    private val castItems: List<String>,
    private val castRequesters: List<FocusRequester>,
    private val actionItems: List<String>,
    private val actionRequesters: List<FocusRequester>,
    private val galleryRequesters: List<FocusRequester>,
    private val onBack: () -> Unit,
    private val focusedKey: MutableState<String>,
    private val galleryItems: List<String>,
    private val onFocusEscape: () -> Boolean,
    private val focusIndex: MutableIntState
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up and other event types fall through unconsumed.
        if (event.type != KeyEventType.KeyDown) return false
        val currentKey = focusedKey.value
        return when (event.key) {
            Key.DirectionUp -> {
                // Up from the header runs the header action instead of moving focus. An unlisted
                // key does nothing here but is still consumed.
                when (currentKey) {
                    "header" -> onHeaderClick()
                    "cast" -> if (castItems.isNotEmpty()) castRequesters.first().requestFocus() else fallbackRequester.requestFocus()
                    "actions" -> fallbackRequester.requestFocus()
                    "gallery" -> when {
                        // From the gallery, Up goes to the nearest non-empty section above,
                        // actions before cast, and uses the fallback requester when both are
                        // empty.
                        actionItems.isNotEmpty() -> actionRequesters.first().requestFocus()
                        castItems.isNotEmpty() -> castRequesters.first().requestFocus()
                        else -> fallbackRequester.requestFocus()
                    }
                }
                true
            }
            Key.DirectionDown -> {
                when (currentKey) {
                    "header" -> when {
                        // Down from the header tries cast, then actions, then gallery, taking the
                        // first that is non-empty. With all three empty, onFocusEscape runs and
                        // its result is ignored because the branch returns true.
                        castItems.isNotEmpty() -> castRequesters.first().requestFocus()
                        actionItems.isNotEmpty() -> actionRequesters.first().requestFocus()
                        galleryItems.isNotEmpty() -> galleryRequesters.first().requestFocus()
                        else -> onFocusEscape()
                    }
                    "cast" -> if (galleryItems.isNotEmpty()) galleryRequesters.first().requestFocus() else onFocusEscape()
                    "actions" -> when {
                        actionItems.isNotEmpty() -> actionRequesters.first().requestFocus()
                        galleryItems.isNotEmpty() -> galleryRequesters.first().requestFocus()
                        else -> onFocusEscape()
                    }
                    else -> onFocusEscape()
                }
                true
            }
            Key.DirectionLeft, Key.DirectionRight -> {
                // Row of requesters that horizontal movement walks through for the focused section
                val items = when (currentKey) {
                    "cast" -> actionRequesters
                    "actions" -> castRequesters
                    "gallery" -> galleryRequesters
                    else -> emptyList()
                }
                // Example: with index 2, Left requests the requester at 1 and Right the one at 3.
                // Right past the last one is skipped by getOrNull. At index 0 or below, Left calls
                // onBack only when the header is focused.
                if (event.key == Key.DirectionLeft) {
                    if (focusIndex.intValue > 0) items.getOrNull(focusIndex.intValue - 1)?.requestFocus()
                    else if (focusedKey.value == "header") onBack()
                } else {
                    items.getOrNull(focusIndex.intValue + 1)?.requestFocus()
                }
                true
            }
            else -> false
        }
    }
}
