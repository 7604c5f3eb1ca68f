/*
 * Turns a settings focus tick, given as a plain Int, into a single Settings selection. A zero
 * tick, or a tick that is not newer than the last handled one, is ignored. Otherwise the
 * last-handled counter moves up to the tick, and every navigation state holder is passed on to
 * handleMenuSelection with menu set to Settings. Unlike restoreSettingsOnTickState, the tick value
 * is the one captured by the caller, not read from a State.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.tv.material3.DrawerState
import com.renlevel.ui.screens.home.HomeMenuItem
import kotlinx.coroutines.CoroutineScope

suspend fun restoreSettingsOnTick(
    settingsFocusTick: Int,
    lastSettingsFocusTick: MutableState<Int>,
    scope: CoroutineScope,
    selectedMenu: MutableState<HomeMenuItem>,
    searchQuery: MutableState<String>,
    isDrawerOpen: MutableState<Boolean>,
    contentRestorerState: MutableState<(() -> Unit)?>,
    seriesTickState: MutableState<Int>,
    profileRestorerState: MutableState<(() -> Unit)?>,
    settingsRestorerLocalState: MutableState<(() -> Unit)?>,
    drawerItemFocusRequester: MutableState<FocusRequester>,
    pendingMenuFocusRestore: MutableState<HomeMenuItem?>,
    lastSelectedMenu: MutableState<HomeMenuItem?>,
    menuRestoreRequestTick: MutableState<Int>,
    menuFocusRestoredTick: MutableState<Int>,
    settingsRestoreRequestTick: MutableState<Int>,
    backStack: MutableState<List<String>>,
    focusedMenu: MutableState<HomeMenuItem?>,
    isAnyMenuFocused: MutableState<Boolean>,
    contentFocusRequestTick: MutableState<Int>,
    drawerState: DrawerState,
    drawerOpenedFromContent: MutableState<Boolean>,
) {
    // Zero is the counter's starting value, so no request has been made yet.
    if (settingsFocusTick == 0) return
    // Equal or older ticks were already handled. For example, with last 4 and tick 4 the function
    // returns here, so running again with the same value selects nothing a second time.
    if (settingsFocusTick <= lastSettingsFocusTick.value) return
    // Advances to the tick itself, so a tick that jumped from 1 to 3 is acted on only once.
    lastSettingsFocusTick.value = settingsFocusTick
    // The counter is updated before this call, so the tick counts as handled even if
    // handleMenuSelection throws. Note that seriesTickState is passed as seriesRestoreTick and
    // settingsRestorerLocalState as settingsRestorerState. The menu is always Settings and the
    // last argument is null.
    handleMenuSelection(
        scope = scope,
        selectedMenu = selectedMenu,
        searchQuery = searchQuery,
        isDrawerOpen = isDrawerOpen,
        contentRestorerState = contentRestorerState,
        seriesRestoreTick = seriesTickState,
        profileRestorerState = profileRestorerState,
        settingsRestorerState = settingsRestorerLocalState,
        drawerItemFocusRequester = drawerItemFocusRequester,
        pendingMenuFocusRestore = pendingMenuFocusRestore,
        lastSelectedMenu = lastSelectedMenu,
        menuRestoreRequestTick = menuRestoreRequestTick,
        menuFocusRestoredTick = menuFocusRestoredTick,
        settingsRestoreRequestTick = settingsRestoreRequestTick,
        backStack = backStack,
        focusedMenu = focusedMenu,
        isAnyMenuFocused = isAnyMenuFocused,
        contentFocusRequestTick = contentFocusRequestTick,
        drawerState = drawerState,
        drawerOpenedFromContent = drawerOpenedFromContent,
        menu = HomeMenuItem.Settings,
        null,
    )
}
