/*
 * Coroutine body that hides the fullscreen controls after a short wait. It acts only when the
 * controls are showing and none of the loading, error, menu, overlay, pip, cast or settings flags
 * is set. It waits 350 ms, tries three times to move focus to initialFocus, then clears three
 * visibility flags.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private class TelevisionFullscreenControlsReset(
    private val controlsState: MutableState<Boolean>,
    private val channelLoadingState: MutableState<Boolean>,
    private val errorState: MutableState<Boolean>,
    private val menuState: MutableState<Boolean>,
    private val overlayState: MutableState<Boolean>,
    private val pipState: MutableState<Boolean>,
    private val castState: MutableState<Boolean>,
    private val settingsState: MutableState<Boolean>,
    private val showControlsState: MutableState<Boolean>,
    private val menuOpenState: MutableState<Boolean>,
    private val initialFocus: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        if (!controlsState.value) return
        // These checks run once, before the wait; a flag that becomes set during the delays is not
        // seen.
        if (channelLoadingState.value || errorState.value || menuState.value || overlayState.value || pipState.value || castState.value || settingsState.value) return
        delay(timeMillis = 350L)
        // Three focus attempts, pausing between them.
        for (attempt in 0..2) {
            runCatching { initialFocus.requestFocus() }
            // Attempts run at about 350, 430 and 510 ms, with no wait after the last. A failing
            // requestFocus is swallowed, so the remaining attempts and the flag resets still
            // happen.
            if (attempt < 2) {
                delay(timeMillis = 80L)
            }
        }
        // If the coroutine is cancelled during any delay, these flags are left unchanged.
        showControlsState.value = false
        menuOpenState.value = false
        controlsState.value = false
    }
}
