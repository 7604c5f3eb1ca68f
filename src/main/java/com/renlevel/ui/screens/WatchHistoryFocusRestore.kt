/*
 * Picks and requests initial focus for the watch-history screen after a short wait.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.watchlist.ContinueWatchItem
import kotlinx.coroutines.delay

internal suspend fun restoreWatchHistoryFocus(
    headerFocus: FocusRequester,
    hasSelection: Boolean,
    fallbackFocus: FocusRequester,
    leftItems: List<ContinueWatchItem>,
    rightItems: List<ContinueWatchItem>,
    rightFirstFocus: FocusRequester,
    rightLastFocus: FocusRequester,
    isFocusPending: MutableState<Boolean>,
    leftFocusRequesters: List<FocusRequester>,
    selectedTab: MutableIntState
) {
    // Waits 150 ms before choosing a target.
    delay(150)
    // Checked in order: pending header focus, then an existing selection, then the first left
    // item, then a right-side requester chosen by tab, then the fallback.
    when {
        isFocusPending.value -> headerFocus.requestFocus()
        hasSelection -> fallbackFocus.requestFocus()
        // runCatching swallows any failure here, including NoSuchElementException when
        // leftFocusRequesters is empty.
        leftItems.isNotEmpty() -> runCatching { leftFocusRequesters.first().requestFocus() }
        rightItems.isNotEmpty() -> {
            // With no left items, tab 0 focuses the first right item and any other tab focuses the
            // last one.
            val requester = if (selectedTab.intValue == 0) rightFirstFocus else rightLastFocus
            runCatching { requester.requestFocus() }
        }
        else -> runCatching { fallbackFocus.requestFocus() }
    }
}
