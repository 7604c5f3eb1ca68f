/*
 * Shows a section heading as a lazy list item by passing the stored title to sectionTitle.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class SportsSectionTitleItem(private val title: String) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        sectionTitle(title)
    }
}
