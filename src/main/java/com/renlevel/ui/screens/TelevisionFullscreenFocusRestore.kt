/*
 * Coroutine body that puts focus back on the player controls once they are visible. It returns at
 * once if the controls are hidden or any menu, pip, cast, settings, loading, error or overlay flag
 * is set. Otherwise it waits 80 ms and passes all eight focus requesters and the focus holder to
 * requestFocusForControl, which decides the target.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private class TelevisionFullscreenFocusRestore(
    private val controlsVisibleState: MutableState<Boolean>,
    private val menuOpenState: MutableState<Boolean>,
    private val pipState: MutableState<Boolean>,
    private val castState: MutableState<Boolean>,
    private val settingsState: MutableState<Boolean>,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<Boolean>,
    private val overlayState: MutableState<Boolean>,
    private val firstFocus: FocusRequester,
    private val secondFocus: FocusRequester,
    private val thirdFocus: FocusRequester,
    private val fourthFocus: FocusRequester,
    private val playFocus: FocusRequester,
    private val pauseFocus: FocusRequester,
    private val channelFocus: FocusRequester,
    private val volumeFocus: FocusRequester,
    private val hasFocusState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        // The gate is checked once, before the delay, so a flag that changes during the 80 ms wait
        // does not stop the request.
        if (!controlsVisibleState.value || menuOpenState.value || pipState.value || castState.value || settingsState.value || loadingState.value || errorState.value || overlayState.value) return
        delay(timeMillis = 80L)
        // Any exception from requestFocusForControl is caught and dropped, so it does not
        // propagate out of this coroutine.
        runCatching { requestFocusForControl(firstFocus, secondFocus, thirdFocus, fourthFocus, playFocus, pauseFocus, channelFocus, volumeFocus, hasFocusState) }
    }
}
