/*
 * Handles keys on a source row and tells a short select press from a long one. Arrows act on
 * key-down, Right requesting focus; Menu or Settings opens the menu on key-up. On select key-down
 * it sets pressedState and launches autoSelectAfterDelay in scope, which after 1500 ms calls
 * onMenu once and sets longPressFiredState if the key is still held. On key-up it cancels the job,
 * clears pressedState and runs onShortPress only if the long press did not fire. The three
 * MutableStates come from the caller and must outlive single events, since the handler keeps no
 * state of its own.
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
import kotlinx.coroutines.launch

internal class TelevisionSourceRowKeyHandler(
    private val onMenu: () -> Unit,
    private val onLeft: () -> Unit,
    private val onUp: () -> Unit,
    private val onDown: () -> Unit,
    private val focusRequester: FocusRequester,
    private val scope: CoroutineScope,
    private val onShortPress: () -> Unit,
    private val pressedState: MutableState<Boolean>,
    private val jobState: MutableState<Job?>,
    private val longPressFiredState: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val isSelectKey = event.key == Key.Enter ||
            event.key == Key.DirectionCenter ||
            event.key == Key.NumPadEnter
        val isMenuKey = event.key == Key.Menu || event.key == Key.Settings
        return when {
            isMenuKey && event.type == KeyEventType.KeyUp -> {
                onMenu()
                true
            }

            event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft -> {
                onLeft()
                true
            }

            event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp -> {
                onUp()
                true
            }

            event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown -> {
                onDown()
                true
            }

            event.type == KeyEventType.KeyDown && event.key == Key.DirectionRight -> {
                focusRequester.requestFocus()
                true
            }

            // Holding select opens the menu; a short press runs the normal action on release.
            isSelectKey && event.type == KeyEventType.KeyDown -> {
                // Further key-downs while the key is held are ignored, so the timer starts once
                // per press instead of restarting.
                if (!pressedState.value) {
                    pressedState.value = true
                    // Any leftover job is cancelled before being replaced, so at most one timer is
                    // pending.
                    jobState.value?.cancel()
                    jobState.value = scope.launch {
                        autoSelectAfterDelay(
                            onAutoSelect = onMenu,
                            armedState = pressedState,
                            firedState = longPressFiredState,
                        )
                    }
                }
                true
            }

            isSelectKey && event.type == KeyEventType.KeyUp -> {
                // Cancelling stops a pending timer; a release before 1500 ms leaves
                // longPressFiredState false, so the short action runs.
                jobState.value?.cancel()
                jobState.value = null
                pressedState.value = false
                // Read then reset so the next press starts clear; a hold past 1500 ms has already
                // run onMenu, so this release skips onShortPress.
                val autoSelected = longPressFiredState.value
                longPressFiredState.value = false
                if (!autoSelected) {
                    onShortPress()
                }
                true
            }

            else -> false
        }
    }
}
