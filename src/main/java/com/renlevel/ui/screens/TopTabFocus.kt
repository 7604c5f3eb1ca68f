/*
 * Unless suppressed, scrolls the list back to the top, selects the top tab and asks it for focus.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

internal suspend fun focusTopTab(suppressed: MutableState<Boolean>, listState: LazyListState, selectedTab: MutableState<String>, focusRequester: FocusRequester): Boolean {
    if (suppressed.value) return false
    // A failed or cancelled scroll is swallowed, so the tab is still selected and focus is still
    // requested.
    runCatching { if (listState.firstVisibleItemIndex > 0) listState.animateScrollToItem(0) }
    selectedTab.value = "TopTab"
    // Returns false when requestFocus throws instead of letting the exception escape.
    return runCatching { focusRequester.requestFocus() }.isSuccess
}
