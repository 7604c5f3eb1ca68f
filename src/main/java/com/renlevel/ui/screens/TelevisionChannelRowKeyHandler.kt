/*
 * Key handler for a channel row. Arrow key-downs go to the navigation callbacks, and a Menu or
 * Settings key-up opens the menu. Enter-type keys tell a tap from a long press. The three
 * MutableState values carry state between events, so a key-down starts a 1.5 s hold timer. The
 * matching key-up then either reports a short press or, if the timer already fired onMenuKey,
 * swallows the release.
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

internal class TelevisionChannelRowKeyHandler(
    private val onMenuKey: () -> Unit,
    private val onLeftKey: () -> Unit,
    private val hasRowAbove: Boolean,
    private val onUpWithRowAbove: () -> Unit,
    private val onUpWithoutRowAbove: () -> Unit,
    private val onDownKey: () -> Unit,
    private val rightFocusRequester: FocusRequester,
    private val coroutineScope: CoroutineScope,
    private val onHoldReleased: () -> Unit,
    private val holdStarted: MutableState<Boolean>,
    private val holdJob: MutableState<Job?>,
    private val holdTriggered: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val eventKey = event.key
        val isEnter =
            eventKey == Key.Enter || eventKey == Key.DirectionCenter || eventKey == Key.NumPadEnter
        val isMenuKey = eventKey == Key.Menu || eventKey == Key.Settings

        // Checked before the when, so a menu key-up is handled on its own; menu key-downs fall to
        // else and return false.
        if (isMenuKey && event.type == KeyEventType.KeyUp) {
            onMenuKey()
            return true
        }

        return when {
            event.type == KeyEventType.KeyDown && eventKey == Key.DirectionLeft -> {
                onLeftKey()
                true
            }
            event.type == KeyEventType.KeyDown && eventKey == Key.DirectionUp -> {
                if (hasRowAbove) {
                    onUpWithRowAbove()
                } else {
                    onUpWithoutRowAbove()
                }
                true
            }
            event.type == KeyEventType.KeyDown && eventKey == Key.DirectionDown -> {
                onDownKey()
                true
            }
            event.type == KeyEventType.KeyDown && eventKey == Key.DirectionRight -> {
                rightFocusRequester.requestFocus()
                true
            }
            isEnter -> {
                if (event.type == KeyEventType.KeyDown) {
                    // Key repeat sends more key-downs while held, and this guard keeps them from
                    // restarting the timer.
                    if (!holdStarted.value) {
                        holdStarted.value = true
                        holdJob.value?.cancel()
                        holdJob.value = coroutineScope.launch {
                            delay(1_500L)
                            // Rechecked after the delay because a key-up clears holdStarted. For
                            // example, a release at 800 ms cancels the job and resets the flag, so
                            // onMenuKey does not fire.
                            if (holdStarted.value && !holdTriggered.value) {
                            holdTriggered.value = true
                            onMenuKey()
                            }
                        }
                }
                true
                } else if (event.type == KeyEventType.KeyUp) {
                    holdJob.value?.cancel()
                    holdJob.value = null
                    holdStarted.value = false
                    // Read before resetting, so the release after a fired long press skips
                    // onHoldReleased and the menu is not followed by a short-press action.
                    val triggered = holdTriggered.value
                    holdTriggered.value = false
                    if (!triggered) {
                        onHoldReleased()
                    }
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    }
}
