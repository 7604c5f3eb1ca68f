/*
 * Fills a lazy list with one entry per continue-watching item, taking each entry's key, content
 * type and body from the row helpers by index. If enabled, a trailing show-more entry follows. The
 * callbacks are held here and handed unchanged to every item.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListScope

class ContinueWatchingRowContent(
    val items: List<ContinueWatchingItem>,
    val showMoreEnabled: Boolean,
    val onItemClick: (ContinueWatchingItem, LocalFocusItem?) -> Unit,
    val onItemLongClick: (ContinueWatchingItem, LocalFocusItem?) -> Unit,
    val onItemPlay: () -> Unit,
    val onItemRemove: () -> Unit,
    val onItemInfo: () -> Unit,
    val onItemFocus: (ContinueWatchingItem, LocalFocusItem?) -> Unit,
    val onItemDetail: (ContinueWatchingItem, LocalFocusItem?) -> Unit,
    val onItemSelected: (LocalFocusItem?) -> Unit,
    val onShowMore: () -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // With an empty list no item entries are emitted, but the show-more entry can still
        // appear.
        scope.items(
            count = items.size,
            key = { index -> continueWatchingRowKey(index, items) },
            contentType = { index -> continueWatchingRowContentType(index, items) },
            itemContent = { index ->
                continueWatchingRowItem(
                    index = index,
                    items = items,
                    onItemClick = onItemClick,
                    onItemLongClick = onItemLongClick,
                    onItemPlay = onItemPlay,
                    onItemRemove = onItemRemove,
                    onItemInfo = onItemInfo,
                    onItemFocus = onItemFocus,
                    onItemDetail = onItemDetail,
                    onItemSelected = onItemSelected,
                )
            },
        )
        if (showMoreEnabled) {
            // This fixed key has to differ from every key continueWatchingRowKey returns, because
            // a lazy list needs unique keys.
            scope.item(key = "continue_watching_show_more") {
                ContinueWatchingShowMoreItem(
                    onClick = onShowMore,
                )
            }
        }
    }
}
