/*
 * Scrolls the list to its first item and moves focus to the Latest top button, returning the
 * result of focusTopButton. While the menu is exiting, it returns false without changing anything.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

suspend fun scrollToTopAndFocusLatest(
    isMenuExiting: MutableState<Boolean>,
    listState: LazyListState,
    topTabFocusedPart: MutableState<String>,
    topButtonFocused: MutableState<String>,
    selectedTopButton: MutableState<MoviesTopButton>,
    focusRequester: FocusRequester
): Boolean {
    if (isMenuExiting.value) return false

    // A failed scroll must not prevent focusing the top button.
    runCatching {
        if (listState.firstVisibleItemIndex > 0) {
            listState.animateScrollToItem(0)
        }
    }

    // These focus-state values are set even if the scroll threw, and always before focusTopButton
    // is called.
    topTabFocusedPart.value = "TopTab"
    topButtonFocused.value = MoviesTopButton.Latest.name

    return focusTopButton(
        selectedTopButton = selectedTopButton,
        focusRequester = focusRequester,
        targetButton = MoviesTopButton.Latest
    )
}
