/*
 * Scrolls its target into view once on entering composition. Because the effect is keyed on Unit,
 * a requester passed later causes no new scroll.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
private fun singleResultBringIntoViewStart(
    bringIntoViewRequester: BringIntoViewRequester
) {
    LaunchedEffect(Unit) { bringIntoViewRequester.bringIntoView() }
}
