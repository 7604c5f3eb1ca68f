/*
 * Fills a lazy list with caption choices: one fixed off row first, then one row for each caption
 * along with its index. All rows share the content type "caption-option", so the list can reuse
 * layouts between any of them.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed

class TelevisionCaptionListContent(
    val captions: List<String>,
    val offSelected: Boolean,
    val trackOptions: List<String>,
    val onSelectOff: () -> Unit,
    val onSelectTrack: () -> Unit,
    val selectedIndex: Int?,
    val onSelectCaption: (Int) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item("captions-off", "caption-option") { TelevisionCaptionOffItem(offSelected, trackOptions, onSelectOff, onSelectTrack, captions) }
        // With an empty captions list, only the off row is shown.
        scope.itemsIndexed(
            captions,
            key = LazyItemKey(23),
            contentType = { _, _ -> "caption-option" }
        ) { index, caption ->
            TelevisionCaptionItem(offSelected, selectedIndex,
                trackOptions, onSelectCaption,
                onSelectTrack, captions, caption, index)
        }
    }

}
