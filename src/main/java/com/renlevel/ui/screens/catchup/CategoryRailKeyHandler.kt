/*
 * Handles D-pad key-downs for one category in a horizontal rail. Left and right move focus to the
 * neighbouring category's requester, found by slug, or call onStart and onEnd at the rail's ends.
 * Up, down and select are handed to callbacks.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.renlevel.ui.screens.requestFocusSafely
import com.renlevel.data.catchup.PremiumCatchupCategory

private class CategoryRailKeyHandler(
    private val index: Int,
    private val onStart: () -> Unit,
    private val focusRequesters: Map<String, FocusRequester>,
    private val categories: List<PremiumCatchupCategory>,
    private val onEnd: () -> Unit,
    private val onUp: () -> Unit,
    private val onDown: () -> Unit,
    private val onSelect: (Int) -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        // Held keys are swallowed: a repeat returns true without acting, so a long press moves
        // focus only one step.
        if (event.nativeKeyEvent.repeatCount > 0) return true

        return when (event.key) {
            Key.DirectionLeft -> {
                // At the first category, index 0, focus leaves the rail through onStart instead of
                // reading categories[-1].
                if (index == 0) {
                    onStart()
                } else {
                    val previousSlug = categories[index - 1].slug
                    // If no requester is registered for the slug, focus does not move but the key
                    // is still consumed.
                    focusRequesters[previousSlug]?.let { requestFocusSafely(it) }
                }
                true
            }

            Key.DirectionRight -> {
                if (index == categories.lastIndex) {
                    onEnd()
                } else {
                    val nextSlug = categories[index + 1].slug
                    focusRequesters[nextSlug]?.let { requestFocusSafely(it) }
                }
                true
            }

            Key.DirectionUp -> {
                onUp()
                true
            }

            Key.DirectionDown -> {
                onDown()
                true
            }

            Key.Enter,
            Key.DirectionCenter,
            Key.NumPadEnter -> {
                onSelect(index)
                true
            }

            else -> false
        }
    }
}
