/*
 * Renders one TV tab for each entry in tabs inside the given TabRowScope, giving each tab its own
 * callbacks and modifier chain. For each tab it remembers a focused flag, attaches the focus
 * requester at the same index in tabFocusRequesters, adds focus-change tracking that writes the
 * flag, and adds a preview key handler. The label content reads the flag and the current
 * selection. Each callback is kept with remember, keyed by the values it captures, so it is
 * rebuilt only when one of those inputs changes.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.tv.material3.Tab
import androidx.tv.material3.TabRowScope
import app.compose.util.ComposeHelpers
import kotlinx.coroutines.CoroutineScope
import org.bouncycastle.jcajce.provider.digest.a_2

internal class FavouritesTabRowContent(
    private val tabs: List<FavouritesTab>,
    private val selectedTab: FavouritesTab,
    private val onTabSelected: (FavouritesTab) -> Unit,
    private val tabFocusRequesters: List<FocusRequester>,
    private val searchFocusRequester: FocusRequester,
    private val onFocusExit: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val onSearchSubmit: () -> Unit,
) {
    @Composable
    operator fun invoke(tabRowScope: TabRowScope) {
        // The remember calls here sit at a fixed position per loop pass, so state stays tied to a
        // tab's index. If tabs are reordered, the state does not follow the tab.
        tabs.forEachIndexed { index, tab ->
            val isTabFocused = remember { mutableStateOf(value = false) }
            val isSelectedTab = selectedTab == tab
            // This is passed to Tab as onFocus, so it runs when the tab gains focus, not when it
            // is pressed.
            val clickHandler =
                remember(
                    selectedTab,
                    tab,
                    onTabSelected,
                ) {
                    ScreenActionLambda2(
                        selectedTab,
                        tab,
                        onTabSelected,
                        1,
                    )
                }
            // This indexes by tab position, so tabFocusRequesters must have at least as many
            // entries as tabs, or this throws.
            val modifier = Modifier.focusRequester(tabFocusRequesters[index])
            val focusedModifier =
                a_2.d(
                    modifier,
                    remember(index, tabs, searchFocusRequester) {
                        // This is keyed on index, tabs and searchFocusRequester, which is
                        // everything it captures.
                        LastItemFocusProperties(
                            index,
                            tabs,
                            searchFocusRequester,
                            0,
                        )
                    },
                    currentComposer,
                    -745737420,
                )
            val handleFocusState =
                remember {
                    // This has no keys because its only capture, isTabFocused, is itself
                    // remembered for the same tab.
                    StateSetterAction(
                        10,
                        isTabFocused,
                    )
                }
            val newFocusedModifier =
                ComposeHelpers.focusChangedModifier(
                    focusedModifier,
                    handleFocusState,
                    currentComposer,
                    -745733099,
                )
            val handleTabKeyEvent =
                remember(
                    onFocusExit,
                    index,
                    tabs,
                    coroutineScope,
                    selectedTab,
                    tab,
                    onTabSelected,
                    onSearchSubmit,
                    searchFocusRequester,
                ) {
                    // This is keyed on all nine captured values, so the handler always acts on the
                    // current selection, scope and callbacks.
                    TabFocusKeyHandler(
                        onFocusExit,
                        index,
                        tabs,
                        coroutineScope,
                        selectedTab,
                        tab,
                        onTabSelected,
                        onSearchSubmit,
                        searchFocusRequester,
                    )
                }
            val tabLabelContent = TabLabelContent(selectedTab, tab, isTabFocused)
            // The key handler is the outermost modifier, so it sees key events in the preview
            // pass, after the focus requester and focus tracking are set up.
            tabRowScope.Tab(
                selected = isSelectedTab,
                onFocus = clickHandler,
                modifier = newFocusedModifier.onPreviewKeyEvent(handleTabKeyEvent),
                content = tabLabelContent,
            )
        }
    }
}
