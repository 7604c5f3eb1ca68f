/*
 * Emits one TV Tab per MoviesTopButton entry, in declaration order, with each label picked by
 * ordinal. Focus landing on a tab runs OpenNotificationAction as its onFocus, and that action is
 * given selectedButtonState; the Tab's selected flag compares that state to the button. The
 * label's pill styling follows the tab's own isFocused state, which FocusStoreAndForwardHandler
 * receives, not the selection. Key events pass through MoviesTopNavigationKeyHandler before the
 * tab handles them.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.tv.material3.Tab
import androidx.tv.material3.TabRowScope

@Composable
fun TabRowScope.MoviesTopNavigationTabs(
    onButtonSelected: (MoviesTopButton) -> Unit,
    firstRequester: FocusRequester,
    requesterMap: Map<MoviesTopButton, FocusRequester>,
    fallbackRequester: FocusRequester,
    onBack: () -> Unit,
    onLeftEdge: () -> Unit,
    onDownFallback: () -> Boolean,
    onSelect: () -> Unit,
    selectedButtonState: MutableState<MoviesTopButton>,
    requesters: SnapshotStateMap<String, FocusRequester>,
    latestRequester: FocusRequester
) {
    MoviesTopButton.entries.forEachIndexed { index, button ->
        val label = when (button.ordinal) {
            0 -> "Movies"
            1 -> "By Language"
            2 -> "By Year"
            3 -> "By Stars"
            else -> throw NoWhenBranchMatchedException()
        }
        val isFocused = remember { mutableStateOf(false) }
        val isSelected = selectedButtonState.value == button
        // Keyed on button and onButtonSelected only, so passing a different selectedButtonState
        // alone does not rebuild this action.
        val onClick = remember(button, onButtonSelected) {
            OpenNotificationAction(button, onButtonSelected, selectedButtonState)
        }
        // The first tab uses firstRequester; every other button must be present in requesterMap,
        // or getValue throws NoSuchElementException.
        val focusRequester = if (index == 0) firstRequester else requesterMap.getValue(button)
        val modifier1 = Modifier.focusRequester(focusRequester)
        val onFocusChanged = remember(button, fallbackRequester) {
            keyEventHandler(button, fallbackRequester)
        }
        val modifier2 = modifier1.onFocusChanged(onFocusChanged)
        // Remembered without keys, like isFocused, so the handler keeps the same isFocused
        // instance for as long as this tab stays in composition.
        val handler = remember {
            FocusStoreAndForwardHandler(2, isFocused)
        }
        val modifier3 = modifier2.onFocusChanged(handler)
        // requesters and latestRequester are not keys, so passing new instances keeps the handler
        // bound to the old ones.
        val keyHandler = remember(
            button, onBack, index, onLeftEdge, onDownFallback, onSelect, this
        ) {
            MoviesTopNavigationKeyHandler(
                button, onBack, index, onLeftEdge, this,
                onDownFallback, requesters, onSelect, latestRequester
            )
        }
        Tab(
            selected = isSelected,
            onFocus = onClick,
            modifier = modifier3.onPreviewKeyEvent(keyHandler),
            content = { MoviesTopNavigationLabel(isFocused, label) }
        )
    }
}
