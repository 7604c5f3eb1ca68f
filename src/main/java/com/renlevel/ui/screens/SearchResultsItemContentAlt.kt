/*
 * Renders a search result card like SearchResultsItemContent, but clicking does nothing,
 * onEmptyClick serves as dismiss, and the focus requester is only passed to the card.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.viewModels.SearchResultItem

@Composable
private fun LazyItemScope.SearchResultsItemContentAlt(
    items: List<SearchResultItem>,
    onEmptyClick: () -> Unit,
    onItemAction: (SearchResultItem) -> Unit,
    index: Int
) {
    val item = items[index]
    val focusRequester = remember(index) { FocusRequester() }
    // A remember call with no keys keeps one no-op click lambda for the item's lifetime.
    val onClick = remember { {} }
    val action = remember(onItemAction, item) { { onItemAction(item) } }

    SearchResultCard(
        item = item,
        focusRequester = focusRequester,
        onClick = onClick,
        onDismiss = onEmptyClick,
        onAction = action
    )
}
