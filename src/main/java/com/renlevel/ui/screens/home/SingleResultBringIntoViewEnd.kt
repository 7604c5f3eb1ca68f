/*
 * Scrolls its target into view once per requester instance, and passing a different requester
 * re-keys the effect and scrolls again.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
private fun singleResultBringIntoViewEnd(
    bringIntoViewRequester: BringIntoViewRequester
) {
    LaunchedEffect(bringIntoViewRequester) {
        bringIntoViewRequester.bringIntoView()
    }
}
