/*
 * Tries up to eight times to focus the selected tab, indexing the requesters by the tab's ordinal.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private suspend fun CoroutineScope.requestSelectedTabFocusWithRetry(
    tabFocusRequesters: List<FocusRequester>,
    selectedTab: MutableState<OnDemandTab>,
) {
    repeat(8) {
        val success = runCatching {
            tabFocusRequesters[selectedTab.value.ordinal].requestFocus()
        }.getOrDefault(false)
        if (success) return
        // A false result or an exception leads to this 40 ms wait, so eight misses add up to 320
        // ms.
        delay(40)
    }
}
