/*
 * After 90 ms, calls the current series focus callback with index six times, 45 ms apart, skipping
 * it while null.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun seriesFocusAfterFavouriteSteps(
    index: Int,
    seriesFocusProvider: MutableState<((Int) -> Unit)?>,
) {
    delay(90)
    repeat(6) {
        seriesFocusProvider.value?.invoke(index)
        delay(45)
    }
}
