/*
 * Emits one TV tab per section and wires each to a focus requester, a focus flag shared with its
 * label, and a CatchupSectionKeyHandler. The handler sees keys before the tab does. Selection
 * lives with the caller: the handler reports choices through onSectionSelected, and the row
 * redraws when selectedSection changes. Focus changes write to each tab's flag, which its label
 * reads to draw the highlight.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.tv.material3.Tab
import androidx.tv.material3.TabRowScope
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.ui.components.playTickOnFocus

@Composable
fun TabRowScope.CatchupSectionTabRow(
    tabs: List<Pair<CatchupSection, String>>,
    selectedSection: CatchupSection,
    focusRequesters: Map<CatchupSection, FocusRequester>,
    onBack: () -> Unit,
    onSectionSelected: (CatchupSection) -> Unit,
    onMoveDown: () -> Unit,
) {
    tabs.forEachIndexed { index, tab ->
        val (section, title) = tab
        // Remembered state is keyed by position, so if the tabs are reordered, the focus flags
        // stay with the index rather than the section.
        key(index) {
            val focusedState = remember { mutableStateOf(false) }
            // When the map lacks this section, a new, unremembered requester is made on every
            // composition. Focus then cannot be requested for that tab from outside.
            val tabFocusRequester = focusRequesters[section] ?: FocusRequester()
            // selectedSection is among the keys because the handler captures it as a snapshot.
            // Changing the selection rebuilds the handler, so its Enter check stays current.
            val keyHandler = remember(
                section,
                index,
                onBack,
                onSectionSelected,
                focusRequesters,
                selectedSection,
                onMoveDown,
                tabs,
            ) {
                CatchupSectionKeyHandler(
                    section = section,
                    index = index,
                    onBack = onBack,
                    sections = tabs,
                    onSectionSelected = onSectionSelected,
                    focusRequesters = focusRequesters,
                    selectedSection = selectedSection,
                    onMoveDown = onMoveDown,
                )
            }
            Tab(
                modifier = Modifier
                    .focusRequester(tabFocusRequester)
                    .playTickOnFocus()
                    .onFocusChanged { focusState ->
                        focusedState.value = focusState.isFocused
                    }
                    .onPreviewKeyEvent(keyHandler),
                selected = selectedSection == section,
                onFocus = {},
            ) {
                CatchupSectionTabLabel(
                    tabSection = section,
                    selectedTab = selectedSection,
                    focusedState = focusedState,
                    title = title,
                )
            }
        }
    }
}
