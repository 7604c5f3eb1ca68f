/*
 * Handles D-pad and keyboard input for one tab in the series filter row, returning true when it
 * consumes the key. Left and Right update the shared focusedIndex, select the neighbouring filter
 * through onSelect, then launch a coroutine on scope that requests focus from the matching entry
 * in items, so items must line up index-for-index with filters. Escape, and Left on the first tab,
 * call onBack; Down calls onDown; Right on the last tab repeatedly requests focus on
 * focusRequester.
 */
package com.renlevel.ui.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SeriesTabsKeyHandler(
    private val filter: SeriesFilter,
    private val index: Int,
    private val onBack: () -> Unit,
    private val filters: List<SeriesFilter>,
    private val onSelect: (SeriesFilter) -> Unit,
    private val scope: CoroutineScope,
    private val selectedFilter: SeriesFilter,
    private val onDown: () -> Unit,
    private val focusedIndex: MutableState<Int>,
    private val items: List<FocusRequester>,
    private val focusRequester: FocusRequester
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only key-down events are handled; key-up returns false, so each press acts once and the
        // release passes on.
        if (event.type != KeyEventType.KeyDown) {
            return false
        }
        val keyCode = event.key
        if (keyCode == Key.Escape) {
            filter.name
            onBack()
            return true
        }
        if (keyCode == Key.DirectionLeft) {
            // Left on the first tab (index 0) leaves the row through onBack instead of wrapping to
            // the last tab.
            if (index == 0) {
                filter.name
                onBack()
            } else {
                val i = index - 1
                val previousFilter = filters[i]
                filter.name
                previousFilter.name
                // focusedIndex is set before onSelect, so the row can draw the neighbour as
                // focused before its FocusRequester actually receives focus.
                focusedIndex.value = i
                onSelect(previousFilter)
                // Retry until the neighbouring tab accepts focus
                scope.launch {
                    // Waits 30 ms, then makes up to 8 attempts 35 ms apart; a requestFocus that
                    // throws counts as a failure through getOrDefault(false), and the loop stops
                    // at the first true.
                    delay(30L)
                    var retryCount = 0
                    while (retryCount < 8 && !(runCatching { items[i].requestFocus() }.getOrDefault(false))) {
                        retryCount++
                        delay(35L)
                    }
                }
            }
            return true
        }
        if (keyCode == Key.DirectionRight) {
            if (index == filters.lastIndex) {
                filter.name
                // Keep requesting focus for a while so it sticks once the target is attached
                scope.launch {
                    var retryCount = 0
                    // Unlike the neighbour retry, this loop ignores each result and always makes
                    // exactly 10 attempts, about 350 ms in total.
                    while (retryCount < 10) {
                        retryCount++
                        runCatching { focusRequester.requestFocus() }
                        delay(35L)
                    }
                }
            } else {
                val i = index + 1
                val nextFilter = filters[i]
                filter.name
                nextFilter.name
                focusedIndex.value = i
                onSelect(nextFilter)
                // Retry until the neighbouring tab accepts focus
                scope.launch {
                    delay(30L)
                    var retryCount = 0
                    while (retryCount < 8 && !(runCatching { items[i].requestFocus() }.getOrDefault(false))) {
                        retryCount++
                        delay(35L)
                    }
                }
            }
            return true
        }
        if (keyCode == Key.Enter || keyCode == Key.DirectionCenter || keyCode == Key.NumPadEnter) {
            filter.name
            // Confirm keys call onSelect only when this tab's filter is not already selected, but
            // the key is consumed either way.
            if (selectedFilter != filter) {
                onSelect(filter)
            }
            return true
        }
        // Any remaining key other than Down returns false, so outer handlers can still receive it.
        if (keyCode != Key.DirectionDown) {
            return false
        }
        filter.name
        onDown()
        return true
    }
}
