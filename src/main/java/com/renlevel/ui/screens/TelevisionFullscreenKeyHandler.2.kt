/*
 * Turns remote-control key events on the fullscreen television screen into changes to caller-owned
 * Compose state flags and calls to the supplied callbacks, returning true when an event is
 * consumed. The handler keeps no state of its own and reads the current flag values on every
 * event, so the order of its checks decides the outcome. First the release of a key that swapped
 * panels is swallowed. Then only key-down events go on: panel swaps, Back/Escape unwinding one
 * layer of open UI per press, and arrow or select keys that show controls or run the actions.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.renlevel.data.television.TelevisionCategory

internal class TelevisionFullscreenKeyHandler(
    private val onDismiss: () -> Unit,
    private val onExit: () -> Unit,
    private val onSelect: () -> Unit,
    private val onUp: () -> Unit,
    private val onDown: () -> Unit,
    private val hasLeftAction: Boolean,
    private val onLeft: () -> Unit,
    private val hasRightAction: Boolean,
    private val onRight: () -> Unit,
    private val leftPanelOpen: MutableState<Boolean>,
    private val rightPanelOpen: MutableState<Boolean>,
    private val categoryPanelOpen: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
    private val controlsVisible: MutableState<Boolean>,
    private val controlsRequested: MutableState<Boolean>,
    private val overlayVisible: MutableState<Boolean>,
    private val sidePanelOpen: MutableState<Boolean>,
    private val sidePanelItemOpen: MutableState<Boolean>,
    private val selectedCategory: MutableState<TelevisionCategory?>,
    private val selectedItem: MutableState<Any?>,
    private val menuOpen: MutableState<Boolean>,
    private val menuFocused: MutableState<Boolean>,
    private val settingsOpen: MutableState<Boolean>,
    private val backState: MutableState<Boolean>,
    private val leftState: MutableState<Boolean>,
    private val rightState: MutableState<Boolean>,
    private val scrollState: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        val keyCode = event.key
        // Swallow the rest of the key press that closed a panel.
        if (keyCode == Key.DirectionLeft && leftPanelOpen.value) {
            // leftPanelOpen is set on the key-down that swaps the category panel for the left
            // panel, so its key-up clears it here and both presses stay consumed instead of
            // reaching the newly focused panel.
            if (event.type == KeyEventType.KeyUp) leftPanelOpen.value = false
            return true
        }
        if (keyCode == Key.DirectionRight && rightPanelOpen.value) {
            if (event.type == KeyEventType.KeyUp) rightPanelOpen.value = false
            return true
        }
        // Every check below runs once per press on key-down; key-up and other event types return
        // false and go to the rest of the UI.
        if (event.type != KeyEventType.KeyDown) return false
        // Left in the category panel closes it and hides the controls, ignoring any exception from
        // requestFocus such as an unattached requester, then sets leftPanelOpen so the release of
        // this key is swallowed at the top.
        if (categoryPanelOpen.value && keyCode == Key.DirectionLeft) {
            runCatching { focusRequester.requestFocus() }
            categoryPanelOpen.value = false
            controlsVisible.value = false
            controlsRequested.value = false
            leftPanelOpen.value = true
            overlayVisible.value = true
            return true
        }
        // Mirrors the Left swap: Right in the side panel also clears the chosen category and item,
        // so the panel reopens at its top level.
        if (sidePanelOpen.value && keyCode == Key.DirectionRight) {
            runCatching { focusRequester.requestFocus() }
            sidePanelOpen.value = false
            sidePanelItemOpen.value = false
            selectedCategory.value = null
            selectedItem.value = null
            controlsVisible.value = false
            controlsRequested.value = false
            rightPanelOpen.value = true
            overlayVisible.value = true
            return true
        }
        // The first matching branch wins and the key is always consumed; for example, with the
        // menu open and a category selected, one Back closes only the menu and a second Back
        // clears the category.
        if (keyCode == Key.Back || keyCode == Key.Escape) {
            when {
                menuOpen.value -> {
                    menuOpen.value = false
                    menuFocused.value = false
                    onDismiss()
                    controlsVisible.value = false
                    controlsRequested.value = false
                    settingsOpen.value = false
                    runCatching { focusRequester.requestFocus() }
                }
                // A focused but closed menu is dismissed only when no back, left or right state
                // flag is pending, because those flags take their own branches below.
                menuFocused.value && !backState.value &&
                    !leftState.value && !rightState.value -> {
                    menuFocused.value = false
                    onDismiss()
                    controlsVisible.value = false
                    controlsRequested.value = false
                    settingsOpen.value = false
                    runCatching { focusRequester.requestFocus() }
                }
                // Back from an open item returns to that category's list: selectedCategory is kept
                // and only the item is cleared.
                sidePanelItemOpen.value -> {
                    sidePanelItemOpen.value = false
                    selectedItem.value = null
                    openSettingsDrawer(controlsVisible, scrollState)
                }
                // With a category chosen but no item open, Back returns to the side panel's top
                // level while the panel stays open.
                sidePanelOpen.value && selectedCategory.value != null -> {
                    selectedCategory.value = null
                    selectedItem.value = null
                    openSettingsDrawer(controlsVisible, scrollState)
                }
                sidePanelOpen.value -> {
                    sidePanelOpen.value = false
                    controlsVisible.value = false
                    controlsRequested.value = false
                    runCatching { focusRequester.requestFocus() }
                }
                // A pending back state is cleared once; if the menu still has focus it reopens,
                // otherwise openSettingsDrawer runs and controls are requested.
                backState.value -> { backState.value = false
                    if (menuFocused.value) menuOpen.value = true
                    else {
                        openSettingsDrawer(controlsVisible, scrollState)
                        controlsRequested.value = true
                    }
                }
                categoryPanelOpen.value -> {
                    categoryPanelOpen.value = false
                    controlsVisible.value = false
                    controlsRequested.value = false
                    runCatching { focusRequester.requestFocus() }
                }
                // Left and right states unwind the same way as the back state, checked in that
                // order after the category panel.
                leftState.value -> { leftState.value = false
                    if (menuFocused.value) menuOpen.value = true
                    else {
                        openSettingsDrawer(controlsVisible, scrollState)
                        controlsRequested.value = true
                    }
                }
                rightState.value -> { rightState.value = false
                    if (menuFocused.value) menuOpen.value = true
                    else {
                        openSettingsDrawer(controlsVisible, scrollState)
                        controlsRequested.value = true
                    }
                }
                else -> onExit()
            }
            return true
        }
        // With controls hidden and no left action configured, Left opens the side panel at its top
        // level and clears any earlier category or item.
        if (!controlsVisible.value && keyCode == Key.DirectionLeft && !hasLeftAction) {
            sidePanelOpen.value = true
            sidePanelItemOpen.value = false
            selectedCategory.value = null
            selectedItem.value = null
            openSettingsDrawer(controlsVisible, scrollState)
            return true
        }
        // With controls hidden and no right action, Right opens the category panel instead.
        if (!controlsVisible.value && keyCode == Key.DirectionRight && !hasRightAction) {
            categoryPanelOpen.value = true
            openSettingsDrawer(controlsVisible, scrollState)
            return true
        }
        // Select keys on hidden controls run onSelect and open the menu with focus, so a later
        // Back first closes the menu.
        if (!controlsVisible.value && (
                keyCode == Key.DirectionCenter ||
                    keyCode == Key.Enter ||
                    keyCode == Key.NumPadEnter
                )) {
            onSelect()
            openSettingsDrawer(controlsVisible, scrollState)
            menuFocused.value = true
            menuOpen.value = true
            controlsRequested.value = false
            return true
        }
        // Arrow keys act only when no menu, panel or pending state is open; otherwise they fall
        // through to the final checks.
        if (!backState.value && !categoryPanelOpen.value && !sidePanelOpen.value &&
            !sidePanelItemOpen.value && !leftState.value && !rightState.value && !menuOpen.value) {
            if (keyCode == Key.DirectionUp) {
                openSettingsDrawer(controlsVisible, scrollState)
                onUp()
                return true
            }
            if (keyCode == Key.DirectionDown) {
                openSettingsDrawer(controlsVisible, scrollState)
                onDown()
                return true
            }
            // With controls hidden, Left gets here only when a left action exists, because the
            // side-panel branch above handles the other case.
            if (keyCode == Key.DirectionLeft && !controlsVisible.value) {
                openSettingsDrawer(controlsVisible, scrollState)
                if (hasLeftAction) onLeft()
                return true
            }
            if (keyCode == Key.DirectionRight && !controlsVisible.value) {
                openSettingsDrawer(controlsVisible, scrollState)
                if (hasRightAction) onRight()
                return true
            }
        }
        // With controls visible, any key not handled above is returned as unhandled so the focused
        // control can use it; with controls hidden, the key is consumed and controls are
        // requested.
        if (controlsVisible.value) return false
        openSettingsDrawer(controlsVisible, scrollState)
        controlsRequested.value = true
        return true
    }
}
