/*
 * Renders the top list entry: within the item scope it builds a row focus action from the
 * coroutine scope, both list states and the second requester, then passes it with the first
 * requester and the select and dismiss callbacks to showTopBar, followed by a fixed gap.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * 列表顶部条目：顶部栏及其下方 28dp 间距。
 */
class ContentRequestItemContent internal constructor(
    private val focusRequester: FocusRequester,
    private val onSelect: () -> Unit,
    private val onDismiss: () -> Unit,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val scrollState: LazyListState,
    private val requester: FocusRequester,
) {
    @Composable
    public operator fun invoke(itemScope: LazyItemScope) {
        with(itemScope) {
            // Rebuilt only when scope, listState or scrollState changes, so a new requester alone
            // keeps the cached action; note that scrollState is passed before listState here.
            val rowFocusAction = remember(scope, listState, scrollState) { ContentRequestRowFocusAction(scope, scrollState, listState, requester) }
            showTopBar(
                focusRequester = focusRequester,
                onSelect = onSelect,
                onDismiss = onDismiss,
                rowFocusAction = rowFocusAction,
            )

            Spacer(modifier = Modifier.height(28.dp))
        }
    }
}
