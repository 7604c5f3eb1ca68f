/*
 * Draws the navigation drawer's content: a side rail menu and a sub-menu panel laid out in one
 * row, wired to callback objects built from the state holders passed in. Nothing is drawn while a
 * search query is non-blank or the search field is focused. While Search is the current item, the
 * rail marks the last content item as selected instead. Each callback object is built with
 * remember, so the same instance is reused across recompositions until one of its keys changes.
 */
package com.renlevel.ui.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.tv.material3.DrawerState
import androidx.tv.material3.DrawerValue
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.NavigationDrawerScope
import app.moviesgrid.state.SelectionToggleAction
import app.moviesgrid.state.StateSetterAction
import app.navigation.actions.MenuItemSelectAction
import app.navigation.actions.NavArgConfigurer
import com.renlevel.ui.screens.home.HomeMenuItem
import com.renlevel.ui.screens.home.drawerSubMenuPanel
import com.renlevel.ui.screens.home.sideRailMenu
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the caller's state holders rather than copies of their values, so any change made through
 * the actions built below reaches the caller's state.
 */
@OptIn(ExperimentalTvMaterial3Api::class)
class MainShell_drawerContent(
    private val searchQuery: MutableState<Any?>,
    private val searchFocused: MutableState<Any?>,
    private val currentMenuItem: MutableState<HomeMenuItem>,
    private val lastContentMenuItem: MutableState<HomeMenuItem>,
    private val selectedRowIndex: MutableState<Any?>,
    private val focusedRowKey: MutableState<Any?>,
    private val selectedChannel: MutableState<Any?>,
    private val selectedCategory: MutableState<Any?>,
    private val selectedSubcategory: MutableState<Any?>,
    private val isLoadingMore: MutableState<Any?>,
    private val errorMessage: MutableState<Any?>,
    private val itemsCount: MutableState<Any?>,
    private val searchResults: MutableState<Any?>,
    private val lastQuery: MutableState<Any?>,
    private val hasRows: MutableState<Any?>,
    private val focusRequested: MutableState<Any?>,
    private val pendingRestoreState: MutableState<Any?>,
    private val playerState: MutableState<Any?>,
    private val coroutineScope: CoroutineScope,
    private val drawerState: DrawerState,
    private val pendingFocusRequest: MutableState<Any?>,
    private val pendingRowKey: MutableState<Any?>,
    private val menuItems: List<Any?>,
    private val isFocusRestorePending: MutableState<Any?>,
    private val restoreFocusCallback: MutableState<Any?>,
    private val onBackPressed: MutableState<Any?>,
    private val onExitSearch: MutableState<Any?>
) {
    /**
     * Called as the drawer's content lambda; `it` is the drawer's current value and only decides
     * whether the rail is shown expanded.
     */
    @Composable
    operator fun invoke(scope: NavigationDrawerScope, it: androidx.tv.material3.DrawerValue) {
        // The query goes through toString, so a null query counts as blank. For example, a query
        // of "  " with the field unfocused still draws the drawer, while "a" draws nothing.
        if ((!((searchQuery.value?.toString() ?: "").isNullOrBlank()) || (searchFocused.value as Boolean))) {
            return
        }
        // For example, with Search current and lastContentMenuItem holding item X, the rail shows
        // X as selected; with any other current item, that item is shown.
        val shouldShowExpandedRail: Boolean = ((currentMenuItem.value) == (HomeMenuItem.Search))
        val effectiveSelectedMenu: HomeMenuItem = (if (shouldShowExpandedRail) {
            lastContentMenuItem.value
        } else {
            currentMenuItem.value
        })
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Keyed on the state holders, scope and drawer state, so MenuItemSelectAction is
            // rebuilt only when one of those key objects is replaced, not when their values
            // change.
            val selectItemAction = remember(
                selectedRowIndex, currentMenuItem, lastContentMenuItem, focusedRowKey, selectedChannel,
                selectedCategory, selectedSubcategory, isLoadingMore, errorMessage, itemsCount, searchResults,
                lastQuery, hasRows, focusRequested, pendingRestoreState, playerState, coroutineScope, drawerState
            ) {
                MenuItemSelectAction(
                    coroutineScope, selectedRowIndex, currentMenuItem, lastContentMenuItem, focusedRowKey,
                    selectedChannel, selectedCategory, selectedSubcategory, isLoadingMore, errorMessage, itemsCount,
                    isFocusRestorePending, searchResults, lastQuery, hasRows, focusRequested, pendingRestoreState,
                    playerState, drawerState, restoreFocusCallback
                )
            }
            // A new SelectionToggleAction is built only when either pending-focus holder is
            // replaced; the trailing 2 is passed through as given.
            val focusSelectAction = remember(pendingFocusRequest, pendingRowKey) {
                SelectionToggleAction(pendingFocusRequest, pendingRowKey, 2)
            }
            // Each StateSetterAction pairs a fixed integer with the holder it targets; this one is
            // rebuilt only when the pendingFocusRequest holder is replaced.
            val focusExitAction = remember(pendingFocusRequest) { StateSetterAction(19, pendingFocusRequest) }
            // Remembered without keys, so it keeps the onBackPressed holder given at first
            // composition of this Row even if a different holder arrives later.
            val backPressedAction = remember { StateSetterAction(20, onBackPressed) }
            val requireExitSelectAction = remember { StateSetterAction(21, onExitSearch) }
            // The rail is expanded only when the drawer value is Open, and centered vertically
            // only while pendingRowKey is null. No top-exit callback is given.
            sideRailMenu(
                scope = scope,
                selectedItem = effectiveSelectedMenu,
                onSelectItem = selectItemAction,
                onFocusSelect = focusSelectAction,
                onFocusExit = focusExitAction,
                onTopExit = null,
                isExpanded = (it) == (androidx.tv.material3.DrawerValue.Open),
                onBackPressed = backPressedAction,
                onRequireExitSelect = requireExitSelectAction,
                centerVertically = (pendingRowKey.value) == null
            )
            // Built once with no keys and reused for every recomposition of this Row.
            val subMenuSelectAction = remember { NavArgConfigurer(27) }
            drawerSubMenuPanel(
                selectedItem = null,
                menuItems = menuItems,
                onSelectMenuItem = subMenuSelectAction
            )
        }
    }
}
