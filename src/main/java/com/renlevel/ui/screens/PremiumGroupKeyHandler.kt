/*
 * Interprets remote-control keys for one item in a group list and tells a long press of the
 * confirm key from a short one. Key-down of the confirm key launches a coroutine in scope that
 * calls onSelect after 1500 ms if the key is still held. Key-up cancels that job and, unless the
 * long press already fired, runs the right-side action instead. The three MutableState flags are
 * shared by the handler and its coroutine. Directional keys act only on key-down and mostly handle
 * the list's edges.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private class PremiumGroupKeyHandler(
    private val groupName: String,
    private val index: Int,
    private val items: List<String>,
    private val firstFocusRequester: FocusRequester,
    private val fallbackFocusRequester: FocusRequester?,
    private val focusFirstOnUp: Boolean,
    private val upEscapes: Boolean,
    private val onUpEscape: () -> Unit,
    private val onSelect: (String) -> Unit,
    private val leftWrapEnabled: Boolean,
    private val onLeftBlocked: () -> Unit,
    private val onRightConsume: ((String) -> Boolean)?,
    private val onRightAction: (String) -> Unit,
    private val onRightConfirmed: () -> Unit,
    private val onLastDown: () -> Unit,
    private val longPressActive: MutableState<Boolean>,
    private val pendingJob: MutableState<Job?>,
    private val longPressFired: MutableState<Boolean>,
    private val scope: CoroutineScope,
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        return when (event.key) {
            Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
                when (event.type) {
                    KeyEventType.KeyDown -> {
                        // A held key repeats key-down. This guard keeps the repeats from
                        // restarting the 1500 ms timer.
                        if (!longPressActive.value) {
                            longPressActive.value = true
                            pendingJob.value?.cancel()
                            pendingJob.value = scope.launch {
                                delay(1500L)
                                // Both flags are checked again after the wait, so onSelect runs at
                                // most once per press, even if the job was not cancelled in time.
                                if (longPressActive.value && !longPressFired.value) {
                                    longPressFired.value = true
                                    onSelect(groupName)
                                }
                            }
                        }
                        true
                    }
                    KeyEventType.KeyUp -> {
                        pendingJob.value?.cancel()
                        pendingJob.value = null
                        longPressActive.value = false
                        // The fired flag is read and then reset so the next press starts clean. A
                        // short press uses onRightConsume, or onRightAction when that is null. Its
                        // Boolean result is ignored here, and onRightConfirmed is not called on
                        // this path.
                        val fired = longPressFired.value
                        longPressFired.value = false
                        if (!fired) {
                            onRightConsume?.invoke(groupName) ?: onRightAction(groupName)
                        }
                        true
                    }
                    else -> false
                }
            }
            // Consumed on both down and up, but onSelect fires only on key-up, so once per press.
            Key.Menu, Key.Settings -> {
                if (event.type == KeyEventType.KeyUp) {
                    onSelect(groupName)
                }
                true
            }

            Key.DirectionLeft -> {
                if (event.type != KeyEventType.KeyDown) return false

                // Left is always consumed on key-down. At index 0 with wrapping enabled it jumps
                // to firstFocusRequester; otherwise onLeftBlocked is called.
                if (leftWrapEnabled && index == 0) {
                    firstFocusRequester.requestFocus()
                } else {
                    onLeftBlocked()
                }
                true
            }

            Key.DirectionUp -> {
                if (event.type != KeyEventType.KeyDown) return false

                // At the first item Up picks one exit in this order: upEscapes, then
                // focusFirstOnUp, then the optional fallback. With no fallback the key is still
                // consumed and focus stays put.
                if (index == 0) {
                    if (upEscapes) {
                        onUpEscape()
                    } else if (focusFirstOnUp) {
                        firstFocusRequester.requestFocus()
                    } else {
                        fallbackFocusRequester?.requestFocus()
                    }
                    true
                } else {
                    false
                }
            }

            Key.DirectionRight -> {
                if (event.type != KeyEventType.KeyDown) return false

                // If onRightConsume is set, its answer decides whether the key is consumed.
                // Without it, onRightAction runs and the key counts as consumed. onRightConfirmed
                // follows only a consumed press.
                val consumed = onRightConsume?.invoke(groupName) ?: run {
                    onRightAction(groupName)
                    true
                }
                if (consumed) onRightConfirmed()
                consumed
            }

            Key.DirectionDown -> {
                if (event.type != KeyEventType.KeyDown) return false

                // For example, with 3 items only index 2 calls onLastDown and consumes the key,
                // while indices 0 and 1 return false.
                if (index == items.lastIndex) {
                    onLastDown()
                    true
                } else {
                    false
                }
            }


            else -> false
        }
    }
}
