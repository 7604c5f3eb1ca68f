/*
 * Emits one lazy list item per entry in a given list of content requests, each drawn by
 * ContentRequestScreenItems with the shared selection, focus and expansion state.
 * nextFocusRequester is passed on with the row's own requester.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import app.ui.uptimegrid.UptimeGridItems
import com.renlevel.viewModels.ContentRequestUiState
import kotlinx.coroutines.CoroutineScope

class ContentRequestItemsRowBuilder(
    private val items: List<ContentRequestItem>,
    private val focusRequester: FocusRequester,
    private val scope: CoroutineScope,
    private val uiState: State<ContentRequestUiState>,
    private val selectedIndex: MutableState<Int?>,
    private val focusedRow: MutableState<ContentFocusedRow?>,
    private val expandedItem: MutableState<ContentRequestItem?>,
    private val nextFocusRequester: FocusRequester
) : (LazyListScope) -> Unit {
    override fun invoke(l: LazyListScope) {
        // An empty list emits no items. The key factory receives the same list object, and the
        // content lambda gets identical arguments at every position.
        l.items(items.size, key = UptimeGridItems(items,1)) { ContentRequestScreenItems(items,focusRequester,scope,uiState,selectedIndex,focusedRow,expandedItem,nextFocusRequester) }
    }
}
