/*
 * Acts as the body of a disposable effect for one continue-watch entry. When the effect starts, it
 * reports the entry's index and focus requester. It then returns a result that reports the same
 * pair when the effect is disposed.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.focus.FocusRequester

private class ContinueWatchDisposableEffectBlock(
    private val onEntered: ((Int, FocusRequester) -> Unit)?,
    private val index: Int,
    private val focusRequester: FocusRequester,
    private val onDispose: ((Int, FocusRequester) -> Unit)?,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        onEntered?.invoke(index, focusRequester)
        return ContinueWatchDisposableResult(
            onDispose = onDispose,
            index = index,
            focusRequester = focusRequester,
        )
    }
}
