package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableState
import com.renlevel.ui.screens.home.HomeMenuItem
import kotlinx.coroutines.delay

private suspend fun restoreMenuFocus(
    item: HomeMenuItem,
    selectedMenuItemNameState: MutableState<String>,
    pendingDrawerFocusAction: MutableState<((HomeMenuItem?) -> Unit)?>
) {
    // Highlight the menu row first, then request focus on it twice
    // with short delays in between.
    selectedMenuItemNameState.value = item.name
    delay(120)
    pendingDrawerFocusAction.value?.invoke(item)
    // The repeat request comes 200 ms after the highlight. Each call reads the action again, so a
    // null one is skipped.
    delay(80)
    pendingDrawerFocusAction.value?.invoke(item)
}
