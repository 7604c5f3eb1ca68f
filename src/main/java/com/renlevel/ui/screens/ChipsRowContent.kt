/*
 * Supplies the content lambda for a lazy row of chips. Invoking it with a LazyListScope adds one
 * item per entry of items, and each item is drawn by ChipsBody with its index and every captured
 * requester, callback and selection value passed through unchanged. The class keeps no state of
 * its own and reads items afresh on each invocation.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.focus.FocusRequester

internal class ChipsRowContent(
    val items: List<Pair<String, String>>,
    val onItemSelected: (Int) -> Unit,
    val firstRequester: FocusRequester,
    val requesterMap: Map<Int, FocusRequester>,
    val secondRequester: FocusRequester,
    val thirdRequester: FocusRequester,
    val fourthRequester: FocusRequester,
    val onFocusLost: () -> Unit,
    val isSelected: Boolean,
    val selectedKey: Any?,
    val onKeyChange: (String?) -> Unit,
    val onRetry: () -> Unit,
    val onReset: () -> Unit,
    val onDismiss: () -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyRow: LazyListScope) {
        // Item keys come from an ItemKeySelector built with onItemSelected and mode 1. The item
        // lambda ignores the pair itself and passes the whole list plus idx, so ChipsBody has to
        // index items on its own.
        lazyRow.itemsIndexed(items, key = ItemKeySelector(onItemSelected, 1)) { idx, _ ->
            ChipsBody(
                items = items, idx = idx, firstRequester = firstRequester,
                requesterMap = requesterMap, secondRequester = secondRequester,
                thirdRequester = thirdRequester, fourthRequester = fourthRequester,
                onFocusLost = onFocusLost, isSelected = isSelected,
                selectedKey = selectedKey, onKeyChange = onKeyChange,
                onRetry = onRetry, onReset = onReset, onDismiss = onDismiss,
                onItemSelected = onItemSelected,
            )
        }
    }
}
