/*
 * Applies the same gate and the same handleMenuSelection call as restoreSettingsOnTick, but reads
 * the settings focus tick from a State when it runs. The value checked is therefore current at
 * that moment rather than one captured earlier. The last-handled counter is the only state changed
 * here before the selection. All other holders pass through untouched, and the menu is always
 * Settings.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.tv.material3.DrawerState
import com.renlevel.ui.screens.home.HomeMenuItem
import kotlinx.coroutines.CoroutineScope

suspend fun restoreSettingsOnTickState(
    settingsFocusTickState: State<Int>,
    lastSettingsFocusTickState: MutableState<Int>,
    scope: CoroutineScope,
    selectedMenuState: MutableState<HomeMenuItem>,
    searchQuery: MutableState<String>,
    isDrawerOpen: MutableState<Boolean>,
    contentRestorerState: MutableState<(() -> Unit)?>,
    seriesTick: MutableState<Int>,
    profileRestorerState: MutableState<(() -> Unit)?>,
    settingsRestorerState: MutableState<(() -> Unit)?>,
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
    // A zero tick means no request yet. The last-seen counter jumps straight to the tick. For
    // example, tick 3 and last 1 give last 3 and one selection, and a second call with tick 3
    // does nothing.
    val tick = settingsFocusTickState.value
    if (tick == 0) return
    // Ticks at or below the last handled one are ignored, and that includes a decrease. For
    // example, if last is 5 and the counter is reset to 1, nothing happens until the tick reaches
    // 6.
    if (tick <= lastSettingsFocusTickState.value) return
    // This is set before handleMenuSelection runs. If that call suspends and this function is
    // called again with the same tick, the second call returns at the check above.
    lastSettingsFocusTickState.value = tick
    // Note that selectedMenuState is passed as selectedMenu and seriesTick as seriesRestoreTick.
    // The trailing null is passed by position after the named menu argument.
    handleMenuSelection(
        scope = scope,
        selectedMenu = selectedMenuState,
        searchQuery = searchQuery,
        isDrawerOpen = isDrawerOpen,
        contentRestorerState = contentRestorerState,
        seriesRestoreTick = seriesTick,
        profileRestorerState = profileRestorerState,
        settingsRestorerState = settingsRestorerState,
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
