/*
 * Handles D-pad key events for a card. On key-down, the up arrow launches moveFocusUp and the down
 * arrow launches moveFocusDown in scope, each with the list states and a requester, and the event
 * is consumed. Every other key or event type returns false, so it passes on to other handlers.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class KeyNavigationHandler(
    private val listState: LazyListState,
    private val otherListState: LazyListState,
    private val firstFocusRequester: FocusRequester,
    private val secondFocusRequester: FocusRequester,
    private val scope: CoroutineScope,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up and other event types are ignored, so one press starts one move.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionUp -> {
                // Returns true at once, before the launched move finishes.
                scope.launch { moveFocusUp(listState, firstFocusRequester) }
                true
            }

            Key.DirectionDown -> {
                scope.launch { moveFocusDown(otherListState, listState, secondFocusRequester) }
                true
            }

            else -> false
        }
    }
}
