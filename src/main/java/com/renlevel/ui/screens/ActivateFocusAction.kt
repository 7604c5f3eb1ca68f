/*
 * Wraps a focus action in a dismissal callback. Invoking it hands onDismiss a lambda that builds
 * an OnDemandFocusAction from the held keyboard, query, tab, focus, menu, scope, item and search
 * state, then runs it.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.renlevel.data.ondemand.OnDemandMovieItem
import kotlinx.coroutines.CoroutineScope

private class ActivateFocusAction(
    private val onDismiss: ((() -> Unit) -> Unit)?,
    private val keyboardController: SoftwareKeyboardController?,
    private val queryState: MutableState<String>,
    private val tabState: MutableState<OnDemandTab>,
    private val focusState: MutableState<Boolean>,
    private val menuState: MutableState<OnDemandMovieItem?>,
    private val scope: CoroutineScope,
    private val items: List<OnDemandMovieItem>,
    private val searchState: MutableState<OnDemandSearchResults?>
) {
    operator fun invoke() {
        // When onDismiss is null nothing happens. Otherwise the focus action is built and run only
        // if and when onDismiss calls the lambda it receives.
        onDismiss?.invoke {
            OnDemandFocusAction(keyboardController, queryState, tabState, focusState, menuState, scope, items, searchState)()
        }
    }
}
