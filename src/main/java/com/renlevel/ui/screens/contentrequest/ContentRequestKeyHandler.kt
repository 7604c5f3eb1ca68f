/*
 * Turns D-pad presses on a card into focus moves between rows. Up launches focusRowAbove with the
 * list above and its requester. Down launches a ContentRequestFocusRetry on the list below, with
 * the current list as the fallback.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.KeyEventType.Companion.KeyDown
import androidx.compose.ui.input.key.Key.Companion.DirectionUp
import androidx.compose.ui.input.key.Key.Companion.DirectionDown
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ContentRequestKeyHandler(
    private val scope: CoroutineScope,
    private val upListState: LazyListState,
    private val listState: LazyListState,
    private val upRequester: FocusRequester,
    private val downListState: LazyListState,
    private val downRequester: FocusRequester,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only KeyDown is handled, so the matching KeyUp falls through unconsumed and each press
        // triggers one move.
        if (event.type != KeyDown) return false
        return when {
            event.key == DirectionUp -> {
                // The work is launched, not awaited, because the handler must return at once.
                // Returning true consumes the key before focus has actually moved.
                scope.launch {
                    focusRowAbove(
                        headerListState = upListState,
                        rowListState = listState,
                        rowFocusRequester = upRequester,
                    )
                }
                true
            }

            event.key == DirectionDown -> {
                scope.launch {
                    ContentRequestFocusRetry(
                        firstListState = downListState,
                        secondListState = listState,
                        requester = downRequester,
                    ).run()
                }
                true
            }

            else -> false
        }
    }
}
