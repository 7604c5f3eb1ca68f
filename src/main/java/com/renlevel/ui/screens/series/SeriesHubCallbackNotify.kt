/*
 * Waits 10 ms, then calls whatever callback callbackState currently holds, if any, with value.
 */
package com.renlevel.ui.screens.series

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun notifySelection(value: Int, callbackState: MutableState<((Int) -> Unit)?>) {
  delay(10)
  callbackState.value?.invoke(value)
}
