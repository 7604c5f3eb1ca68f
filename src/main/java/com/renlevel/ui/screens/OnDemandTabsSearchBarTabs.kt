/*
 * Draws one TV tab for each entry of tabs, as a composable lambda whose receiver is the tab row
 * scope. Each tab uses the requester at its own index, keeps a focus flag that sets its font
 * weight, runs a TabSelectAction when it gains focus and passes key events through a TabKeyHandler
 * first. The last tab moves rightward focus to the shared focusRequester. The shared selection and
 * search-focus states are handed on to those helpers.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Tab
import androidx.tv.material3.TabRowScope
import androidx.tv.material3.Text
import com.renlevel.ui.components.playTickOnFocus
import kotlinx.coroutines.CoroutineScope

/**
 * focusRequesters needs at least one entry per tab, because each tab indexes it by position and a
 * shorter list throws.
 */
internal class OnDemandTabsSearchBarTabs(
    private val tabs: List<OnDemandTab>,
    private val selectedTab: OnDemandTab,
    private val selectedTabState: MutableState<OnDemandTab>,
    private val onTabSelected: (OnDemandTab) -> Unit,
    private val focusRequesters: List<FocusRequester>,
    private val focusRequester: FocusRequester,
    private val onFocusExit: () -> Unit,
    private val scope: CoroutineScope,
    private val subMenu: AddMoviesSubMenu,
    private val onSearchSubmit: () -> Unit,
    private val searchFocusedState: MutableState<Boolean>,
    private val searchFocusRequester: FocusRequester,
    private val otherFocusRequester: FocusRequester,
    private val searchTextState: MutableState<String>,
) : @Composable TabRowScope.() -> Unit {
    @Composable
    override fun invoke(tabRowScope: TabRowScope) {
        tabs.forEachIndexed { index, tab ->
            key(index) {
                // Set by onFocusChanged below and read to pick the font weight.
                val focused = remember { mutableStateOf(false) }
                val selected = selectedTab == tab
                // selectedTab is a key, so a new selection builds a fresh action for every tab.
                val selectAction = remember(selectedTabState, index, selectedTab, tab, onTabSelected) {
                    TabSelectAction(
                        index = index,
                        selectedTab = selectedTab,
                        tab = tab,
                        onTabSelected = onTabSelected,
                        selectedTabState = selectedTabState,
                    )
                }
                val focusModifier = Modifier
                    .focusRequester(focusRequesters[index])
                    .playTickOnFocus()
                    .focusProperties {
                        // The last tab hands focus on to the shared requester
                        if (index == tabs.lastIndex) {
                            right = focusRequester
                        }
                    }
                    .onFocusChanged { state ->
                        if (state.isFocused) {
                            focused.value = true
                        } else {
                            focused.value = false
                        }
                    }
                // Rebuilt only when a listed key changes; the search state and the search and
                // other requesters are kept from the last build.
                val keyHandler = remember(
                    onFocusExit,
                    index,
                    tabs,
                    scope,
                    focusRequester,
                    tab,
                    subMenu,
                    onSearchSubmit,
                ) {
                    // Arguments are positional, so their order must match TabKeyHandler's
                    // constructor.
                    TabKeyHandler(
                        onFocusExit,
                        index,
                        tabs,
                        scope,
                        tab,
                        onSearchSubmit,
                        searchFocusedState,
                        focusRequester,
                        subMenu,
                        searchFocusRequester,
                        otherFocusRequester,
                    )
                }
                // Focusing a tab runs selectAction, and the preview handler sees keys before the
                // tab itself does.
                tabRowScope.Tab(
                    selected = selected,
                    onFocus = selectAction,
                    modifier = focusModifier.onPreviewKeyEvent(keyHandler),
                ) {
                    Text(
                        text = tab.name,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        fontWeight = if (focused.value) {
                            FontWeight.ExtraBold
                        } else if (selectedTab == tab) {
                            FontWeight.Bold
                        } else {
                            null
                        },
                        modifier = Modifier.padding(
                            10.dp
                        ),
                    )
                }
            }
        }
    }
}
