/*
 * Wraps a composable lambda so it can be emitted as a lazy-list item's content.
 */
package com.renlevel.ui.screens.series

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class SeriesItemContent(
    private val content: @Composable () -> Unit
) {
    @Composable
    fun LazyItemScope.Item() {
        content()
    }
}
