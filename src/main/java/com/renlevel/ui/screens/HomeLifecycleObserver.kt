/*
 * Tracks resume and pause events in shared states and, after the first resume, launches a
 * visibility task on each later resume.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.launch

class HomeLifecycleObserver(
    val coroutineScope: kotlinx.coroutines.CoroutineScope,
    val leftScreenState: MutableState<Boolean>,
    val skipRefreshState: MutableState<Boolean>,
    val resumedState: MutableState<Boolean>,
    val startedState: MutableState<Boolean>,
    val returnCountState: MutableState<Int>,
    val onResumed: () -> Unit,
) : androidx.lifecycle.LifecycleEventObserver {
    override fun onStateChanged(owner: androidx.lifecycle.LifecycleOwner, event: androidx.lifecycle.Lifecycle.Event) {
        when (event) {
            androidx.lifecycle.Lifecycle.Event.ON_RESUME -> {
                // Computed before leftScreenState is cleared on the next line; in the other order,
                // returning would always be false.
                val returning = leftScreenState.value && !skipRefreshState.value
                resumedState.value = true; leftScreenState.value = false
                // The first resume only marks the observer as started.
                if (!startedState.value) { startedState.value = true } else {
                    // The counter grows only when the screen was left and skipRefresh was not set.
                    if (returning) { returnCountState.value += 1 }
                    // The task is launched on every resume after the first, whether or not
                    // returning is true.
                    coroutineScope.launch(block = com.renlevel.ui.screens.HomeObserverVisibilityTask(onResumed, skipRefreshState))
                }
            }
            // Only the resumed flag drops on pause; leftScreenState is not set here.
            androidx.lifecycle.Lifecycle.Event.ON_PAUSE -> { resumedState.value = false }
            else -> {}
        }
    }
}
