/*
 * Waits 10 ms, then requests focus, discarding any exception the request throws.
 */
package com.renlevel.ui.screens.series

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private suspend fun requestFocusAfterDelay(requester: FocusRequester) {
  delay(10)
  runCatching { requester.requestFocus(); true }.getOrDefault(false)
}
