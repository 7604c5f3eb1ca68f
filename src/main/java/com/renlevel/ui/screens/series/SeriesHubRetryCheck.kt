/*
 * Polls onCheck up to eight times, starting after 30 ms and 35 ms apart, stopping once it returns
 * true.
 */
package com.renlevel.ui.screens.series

import kotlinx.coroutines.delay

private suspend fun retryUntilTrue(onCheck: () -> Boolean) {
  delay(30)
  repeat(8) {
    if (onCheck()) return
    delay(35)
  }
}
