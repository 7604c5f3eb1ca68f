/*
 * Asks the requester to bring its element into view right away, with no delay.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.relocation.BringIntoViewRequester

private suspend fun bringIntoViewNow(requester: BringIntoViewRequester) {
    requester.bringIntoView()
}
