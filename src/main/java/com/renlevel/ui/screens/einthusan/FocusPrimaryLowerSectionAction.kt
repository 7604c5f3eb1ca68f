/*
 * Builds a callback that moves focus down to either the cast row or the recommendations row. The
 * choice between them is fixed by preferCast when the action is created. The bring-into-view and
 * focus work runs in a coroutine launched on scope, so invoking the callback does not wait for it.
 */
package com.renlevel.ui.screens.einthusan

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class FocusPrimaryLowerSectionAction(
    private val preferCast: Boolean,
    private val scope: CoroutineScope,
    private val recommendationsRequester: BringIntoViewRequester,
    private val listState: LazyListState,
    private val index: Int,
    private val recommendationsFocus: FocusRequester,
    private val castRequester: BringIntoViewRequester,
    private val castFocus: FocusRequester,
) : () -> Boolean {
    override fun invoke(): Boolean {
        if (preferCast) {
            scope.launch {
                focusCast(castRequester, listState, castFocus)
            }
        } else {
            scope.launch {
                focusRecommendations(
                    recommendationsRequester,
                    listState,
                    index,
                    recommendationsFocus,
                )
            }
        }
        // The key is reported as handled right away, before the launched focus move finishes.
        return true
    }
}
