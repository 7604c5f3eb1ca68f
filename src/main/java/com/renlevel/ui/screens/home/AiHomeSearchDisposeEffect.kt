/*
 * When its effect leaves composition, this disposable-effect result passes its stored index and
 * focus requester to the onRegister callback.
 */
package com.renlevel.ui.screens.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.focus.FocusRequester

private class AiHomeSearchDisposeEffect(
    private val index: Int,
    private val focusRequester: FocusRequester,
    private val onRegister: (Int, FocusRequester) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        onRegister(index, focusRequester)
    }
}
