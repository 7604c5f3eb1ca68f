/*
 * Builds the key listener for one on-demand tab, acting only on key-down events and returning true
 * when it consumes a key. Escape, and Left on the first tab, call onBack. Right on the last tab
 * launches focusRetry on the search requester. Down either launches focusSubMenu for the AddMovies
 * tab or calls onDown. Focus moves run in the given scope because focusSubMenu suspends.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun onDemandTabKeyHandler(
    onBack: () -> Unit,
    index: Int,
    tabs: List<OnDemandTab>,
    scope: CoroutineScope,
    tab: OnDemandTab,
    onDown: () -> Unit,
    stopState: androidx.compose.runtime.MutableState<Boolean>,
    searchRequester: FocusRequester,
    subMenu: AddMoviesSubMenu,
    firstRequester: FocusRequester,
    secondRequester: FocusRequester,
): (KeyEvent) -> Boolean = { keyEvent: KeyEvent ->
    if (keyEvent.type != KeyEventType.KeyDown) {
        // Key-up and other event types are not consumed, so each press is acted on once.
        false
    } else {

        when (keyEvent.key) {

            Key.Escape -> {
                onBack()
                true
            }

            Key.DirectionCenter,
            Key.Enter,
            Key.NumPadEnter -> {
                // Confirm keys are consumed without any action.
                true
            }
            Key.DirectionLeft -> {
                // On the first tab, Left leaves the row through onBack; on any other tab,
                // returning false leaves the key unconsumed.
                if (index == 0) {
                    onBack()
                    true
                } else false
            }
            Key.DirectionRight -> {
                // With three tabs lastIndex is 2, so only index 2 passes focus to the search
                // requester; other indexes return false.
                if (index == tabs.lastIndex) {
                    scope.launch {
                        focusRetry(stopState, searchRequester)
                    }
                    true
                } else {
                    false
                }
            }

            Key.DirectionDown -> {
                if (tab == OnDemandTab.AddMovies) {
                    scope.launch {
                        focusSubMenu(subMenu, firstRequester, secondRequester)
                    }
                } else {
                    onDown()
                }
                // Down is always consumed, even though the AddMovies focus move happens later in
                // the coroutine.
                true
            }



            else -> false
        }
    }
}
