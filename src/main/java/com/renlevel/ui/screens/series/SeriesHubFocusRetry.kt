/*
 * Waits 30 ms, then tries up to ten times, 35 ms apart, to focus the second requester, stopping at
 * the first success.
 */
package com.renlevel.ui.screens.series

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private suspend fun retryFocusRequests(focusRequesters: List<FocusRequester>) {
  val totalAttempts = 10
  delay(30)
  repeat(totalAttempts) {
    // A thrown exception, including an index error on a list with fewer than two requesters,
    // counts as a failed attempt.
    val focused = runCatching { focusRequesters[1].requestFocus() }.getOrDefault(false)
    if (focused) return
    delay(35)
  }
}
