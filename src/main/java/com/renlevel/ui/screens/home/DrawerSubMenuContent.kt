/*
 * Adapts a list of strings to a lazy list, emitting one row per string through
 * DrawerSubMenuItemContent.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.lazy.LazyListScope

internal class DrawerSubMenuContent(
    private val items: List<String>,
    private val onItemClick: (Int) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val content = DrawerSubMenuItemContent(onItemClick, items)
        // A single content object is built per call and shared by every row, which receives only
        // its index.
        scope.items(items.size) { index -> with(content) { Content(index) } }
    }
}
