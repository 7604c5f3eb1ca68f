/*
 * Waits 80 milliseconds, then asks the requester to bring its element into view.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.delay

private suspend fun bringIntoViewAfterDelay(requester: BringIntoViewRequester) {
    delay(80)
    requester.bringIntoView()
}
