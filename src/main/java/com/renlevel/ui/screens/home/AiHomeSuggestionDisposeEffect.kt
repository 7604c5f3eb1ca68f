/*
 * Disposable-effect result for a suggestion item: on dispose it calls onRegister with the item's
 * focus requester and its index shifted by six, so suggestion 0 is reported as slot 6.
 */
package com.renlevel.ui.screens.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.focus.FocusRequester

private class AiHomeSuggestionDisposeEffect(
    private val index: Int,
    private val focusRequester: FocusRequester,
    private val onRegister: (Int, FocusRequester) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        // These items come after the six header slots.
        onRegister(index + 6, focusRequester)
    }
}
