/*
 * Keeps the index and focus requester captured when the effect started, so the optional dispose
 * callback gets that same pair; a null callback makes dispose do nothing.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.focus.FocusRequester

internal class ContinueWatchDisposableResult(
    private val onDispose: ((Int, FocusRequester) -> Unit)?,
    private val index: Int,
    private val focusRequester: FocusRequester,
) : DisposableEffectResult {
    override fun dispose() {
        onDispose?.invoke(index, focusRequester)
    }
}
