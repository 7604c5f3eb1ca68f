/*
 * Handles keys for a series action that fires on a held select key or on release of Menu or
 * Settings. The first select key down marks the key pressed and launches awaitSeriesActionHold,
 * which calls onClick after one second if the key is still pressed and sets the done flag. Key up
 * cancels the timer and resets all three states, which are owned by the caller and shared with the
 * hold coroutine.
 */
package com.renlevel.ui.screens.seriesdetails

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class SeriesActionKeyHandler(
    private val onClick: () -> Unit,
    private val scope: CoroutineScope,
    private val pressState: MutableState<Boolean>,
    private val holdJobState: MutableState<Job?>,
    private val holdDoneState: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val isSelectKey = event.key == Key.DirectionCenter ||
                event.key == Key.Enter ||
                event.key == Key.NumPadEnter
        val isMenuKey = event.key == Key.Menu || event.key == Key.Settings
        // Menu/Settings trigger the action on release
        if (isMenuKey && event.type == KeyEventType.KeyUp) {
            onClick()
            return true
        }
        if (!isSelectKey) return false
        return when (event.type) {
            KeyEventType.KeyDown -> {
                if (!pressState.value) {
                    // Start the hold timer on the first press
                    pressState.value = true
                    // Cancels any leftover job before replacing it.
                    holdJobState.value?.cancel()
                    holdJobState.value = scope.launch {
                        awaitSeriesActionHold(onClick, pressState, holdDoneState)
                    }
                    // Returns false so the first key down still propagates.
                    false
                } else {
                    // Swallow key repeats while held
                    true
                }
            }
            // Example: a release after 0.4 s returns false and lets the release through, while a
            // release after 1.2 s returns true because onClick already ran from the hold.
            KeyEventType.KeyUp -> {
                // Consume the release only if the hold action already fired
                val consumed = holdDoneState.value
                holdJobState.value?.cancel()
                holdJobState.value = null
                pressState.value = false
                holdDoneState.value = false
                consumed
            }
            else -> false
        }
    }
}
