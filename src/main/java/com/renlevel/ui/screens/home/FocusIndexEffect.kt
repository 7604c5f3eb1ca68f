/*
 * Suspend wrapper, usable as an effect block, that passes its fixed index and requester to the
 * optional action; the scope argument is not read.
 */
package com.renlevel.ui.screens.home

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope

internal class FocusIndexEffect(
    private val index: Int,
    private val requester: FocusRequester,
    private val action: ((Int, FocusRequester) -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        action?.invoke(index, requester)
    }
}
