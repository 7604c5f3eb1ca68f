/*
 * Scrolls its target into view when composed, and again whenever a different requester is passed.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
fun SuggestionCardBringIntoView(requester: BringIntoViewRequester) {
    LaunchedEffect(requester) {
        requester.bringIntoView()
    }
}
