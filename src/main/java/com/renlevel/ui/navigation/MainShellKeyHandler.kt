/*
 * Handles Back and Escape key-down events for the main shell and returns true when it consumes
 * them. When a row is selected, both keys call dismissExitDialogAndRestore. Otherwise, if
 * side-rail back is allowed, they call setSelectedItemName with the HomeMenuItem named in
 * selectedMenuItem. Back also stores a time 300 ms ahead in lastBackPressTime before acting. Every
 * other key, and every key-up, returns false.
 */
package com.renlevel.ui.navigation

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.tv.material3.DrawerState
import androidx.tv.material3.ExperimentalTvMaterial3Api
import com.renlevel.ui.screens.home.HomeMenuItem
import kotlinx.coroutines.CoroutineScope

/**
 * Implements (KeyEvent) -> Boolean so an instance can be passed directly as a key-event callback;
 * its state holders are shared with the caller.
 */
@OptIn(ExperimentalTvMaterial3Api::class)
class MainShellKeyHandler(
    private val allowSideRailBack: Boolean,
    private val selectedRowId: MutableState<String?>,
    private val lastBackPressTime: MutableLongState,
    private val scope: CoroutineScope,
    private val contentFocusState: MutableState<Any?>,
    private val sideRailFocusState: MutableState<Any?>,
    private val drawerState: DrawerState,
    private val selectedMenuItem: MutableState<String>,
    private val rowFocusState: MutableState<Any?>
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        // Only KeyDown is examined, so each press is acted on once rather than again on release.
        if (event.type != KeyEventType.KeyDown) return false

        return when (event.key) {

            // =========================
            // TV BACK / ANDROID BACK
            // =========================
            Key.Back -> {
                // With side-rail back disabled and no selected row, Back returns false and is left
                // unconsumed for other handlers.
                if (!allowSideRailBack && selectedRowId.value == null) {
                    false
                } else {
                    // Stores elapsedRealtime plus 300 ms. For example, a press at 10000 ms stores
                    // 10300, a moment just after the press rather than the press itself.
                    lastBackPressTime.longValue = SystemClock.elapsedRealtime() + 300

                    // A selected row takes priority over side-rail back; at most one of the two
                    // branches runs.
                    if (selectedRowId.value != null) {
                        dismissExitDialogAndRestore(
                            scope = scope,
                            selectedRowId = selectedRowId,
                            contentFocusState = contentFocusState,
                            sideRailFocusState = sideRailFocusState,
                            drawerState = drawerState,
                            selectedMenuItem = selectedMenuItem,
                            rowFocusState = rowFocusState
                        )
                    } else if (allowSideRailBack) {
                        // Reached only when allowSideRailBack is true and no row is selected;
                        // selectedMenuItem must hold a name that HomeMenuItem.valueOf accepts.
                        setSelectedItemName(
                            selectedMenuItem,
                            selectedRowId,

                    HomeMenuItem.valueOf(selectedMenuItem.value)
                        )
                    }

                    // Both branches consume the event, so once this block is entered, Back stops
                    // here.
                    true
                }
            }

            // =========================
            // ESC SUPPORT
            // =========================
            Key.Escape -> {
                // Escape follows the same priority as Back but never updates lastBackPressTime.
                if (selectedRowId.value != null) {
                    dismissExitDialogAndRestore(
                        scope = scope,
                        selectedRowId = selectedRowId,
                        contentFocusState = contentFocusState,
                        sideRailFocusState = sideRailFocusState,
                        drawerState = drawerState,
                        selectedMenuItem = selectedMenuItem,
                        rowFocusState = rowFocusState
                    )
                    true
                } else if (allowSideRailBack) {
                    setSelectedItemName(
                        selectedMenuItem,
                        selectedRowId,
                        HomeMenuItem.valueOf(selectedMenuItem.value)
                    )
                    true
                } else {
                    // With no selected row and side-rail back not allowed, Escape returns false
                    // and is left for other handlers.
                    false
                }
            }

            else -> false
        }
    }
}
