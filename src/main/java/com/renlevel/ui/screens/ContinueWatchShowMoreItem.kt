/*
 * Draws the show-more card for a lazy list slot at a fixed 152 by 216 dp. It ignores the item
 * scope and passes the click callback straight through.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class ContinueWatchShowMoreItem(
    private val onShowMore: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ContinueWatchShowMoreCard(
            modifier = Modifier,
            width = 152.dp,
            height = 216.dp,
            onShowMore = onShowMore,
        )
    }
}
