/*
 * Lazy-list content callback that adds one row per entry in items, passing the lists, callbacks,
 * focus requesters and selectedIndex to the shared watch-history item builder.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusRequester

class WatchHistoryListBuilder(
    val items: List<*>,
    val secondaryItems: List<*>,
    val isEnabled: Boolean,
    val onItemClick: (String) -> Unit,
    val onDismiss: () -> Unit,
    val firstFocus: FocusRequester,
    val lastFocus: FocusRequester,
    val selectedIndex: MutableIntState,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Row count follows items alone, and the key and content-type functions are derived from
        // the same list, so keys stay aligned with row indices.
        scope.items(
            count = items.size,
            key = watchHistoryItemKey(ItemKeyFunction(13), items),
            contentType = watchHistoryContentType(items),
            itemContent = watchHistoryItemContent(
                items = items,
                secondaryItems = secondaryItems,
                isEnabled = isEnabled,
                onItemClick = onItemClick,
                onDismiss = onDismiss,
                firstFocus = firstFocus,
                lastFocus = lastFocus,
                selectedIndex = selectedIndex,
            ),
        )
    }
}
