/*
 * Brings the requester's target into view without moving focus.
 */
package com.renlevel.ui.screens.einthusan

import androidx.compose.foundation.relocation.BringIntoViewRequester

internal suspend fun showHeader(bringIntoViewRequester: BringIntoViewRequester) {
    bringIntoViewRequester.bringIntoView()
}
