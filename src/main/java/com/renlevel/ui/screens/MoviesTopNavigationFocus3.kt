/*
 * When countState is positive, marks Latest as the selected button, waits for the next frame, then
 * asks focusRequester for focus and ignores anything that request throws.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

suspend fun moviesTopNavigationFocus3(countState: MutableState<Int>, selectedButtonState: MutableState<MoviesTopButton>, focusRequester: FocusRequester) {
    val count = countState.value
    // A zero or negative count leaves selection and focus untouched.
    if (count <= 0) return
    val selectedButton = MoviesTopButton.Latest
    selectedButtonState.value = selectedButton
    // Suspending until the next frame gives the new selection a chance to recompose before focus
    // is requested.
    withFrameNanos(ItemTransform(14))
    try {
        focusRequester.requestFocus()
    } catch (e: Throwable) {
        return
    }
    return
}
