/*
 * Builds one TV tab per entry in tabs, in list order. Each tab gets its own focus requester, a
 * remembered focus flag, and key and focus handlers that select that tab. Its label is drawn by
 * TabLabelContent, which shares focusedTabState across all the tabs.
 */
package com.renlevel.ui.screens.downloads

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.tv.material3.Tab
import androidx.tv.material3.TabRowScope

import app.callbacks.StateUpdateLambda

class DownloadsTabRowContent(
    private val tabs: List<DownloadsTab>,
    private val firstTabFocusRequester: FocusRequester,
    private val secondTabFocusRequester: FocusRequester,
    private val selectedTab: DownloadsTab,
    private val onTabSelected: (DownloadsTab) -> Unit,
    private val focusedTabState: MutableState<DownloadsTab?>
) {
    @Composable
    operator fun TabRowScope.invoke() {
        tabs.forEach { tab ->
            val tabFocusRequester = when (tab) {
                DownloadsTab.IN_PROGRESS -> firstTabFocusRequester
                DownloadsTab.DOWNLOADED -> secondTabFocusRequester
            }
            // The remember calls sit inside forEach, so their state is tied to each tab's position
            // in the list; reordering tabs moves the state to a different tab.
            val isFocused = remember { mutableStateOf(false) }
            val isSelected = selectedTab == tab
            // This action is passed to onFocus below, so moving focus onto a tab selects it
            // without a click.
            val onClick = remember(onTabSelected, tab) { TabSelectionAction(onTabSelected, tab) }
            val focusModifier = Modifier
                .focusRequester(tabFocusRequester)
                .onFocusChanged(remember { StateUpdateLambda(10, isFocused) })
                .onPreviewKeyEvent(remember(onTabSelected, tab) { TabKeyHandler(onTabSelected, tab) })

            Tab(
                selected = isSelected,
                onFocus = onClick,
                modifier = focusModifier
            ) {
                TabLabelContent(selectedTab, tab, focusedTabState, isFocused)
            }
        }
    }
}
