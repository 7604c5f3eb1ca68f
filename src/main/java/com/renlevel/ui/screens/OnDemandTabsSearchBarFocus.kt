/*
 * Gives each non-null callback a launcher built from the shared scope and its own requester,
 * numbered 1 and 2, with the first callback running before the second.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

internal suspend fun onDemandTabsSearchBarFocus(onFirstFocus: ((OnDemandFocusLauncher) -> Unit)?, onSecondFocus: ((OnDemandFocusLauncher) -> Unit)?, scope: CoroutineScope, firstRequester: FocusRequester, secondRequester: FocusRequester) {
    onFirstFocus?.invoke(OnDemandFocusLauncher(scope, firstRequester, 1))
    onSecondFocus?.invoke(OnDemandFocusLauncher(scope, secondRequester, 2))
}
