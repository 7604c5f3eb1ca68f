/*
 * Wraps a focus jump as a callable object: it moves the lazy list to the recommendations row,
 * brings that row fully into view and then focuses it, all in one coroutine.
 */
package com.renlevel.ui.screens.einthusan

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
internal class FocusRecommendationsRef(
    private val scope: CoroutineScope,
    private val requester: BringIntoViewRequester,
    private val listState: LazyListState,
    private val index: Int,
    private val focusRequester: FocusRequester
) : () -> kotlin.Boolean {
    override fun invoke(): kotlin.Boolean {
        scope.launch {
            // The jump to index comes first so the row is composed before its requesters are used;
            // otherwise the later steps could find nothing attached.
            listState.scrollToItem(index)
            requester.bringIntoView()
            focusRequester.requestFocus()
        }
        return true
    }
}
