/*
 * Renders one search result card for a list index and gives it a focus requester that the caller
 * receives through onFocusRequested, along with click and action callbacks bound to that index and
 * item.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.viewModels.SearchResultItem

@Composable
private fun LazyItemScope.SearchResultsItemContent(
    items: List<SearchResultItem>,
    onFocusRequested: (Int, FocusRequester) -> Unit,
    onItemClick: (Int) -> Unit,
    onDismiss: () -> Unit,
    onItemAction: (SearchResultItem) -> Unit,
    index: Int
) {
    // Throws if index is outside items.
    val item = items[index]
    val focusRequester = remember(index) { FocusRequester() }
    // Runs once per index and requester pair, so the requester is reported again only when either
    // one changes.
    LaunchedEffect(index, focusRequester) {
        onFocusRequested(index, focusRequester)
    }
    val onClick = remember(onItemClick, index) { { onItemClick(index) } }
    val action = remember(onItemAction, item) { { onItemAction(item) } }

    SearchResultCard(
        item = item,
        focusRequester = focusRequester,
        onClick = onClick,
        onDismiss = onDismiss,
        onAction = action
    )
}
